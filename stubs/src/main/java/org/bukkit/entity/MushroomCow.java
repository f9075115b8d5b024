// Stand-in of the Bukkit API for the stand-in server: a mooshroom.
package org.bukkit.entity;

public interface MushroomCow extends Cow {
}
