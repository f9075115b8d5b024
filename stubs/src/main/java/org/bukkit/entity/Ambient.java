// Stand-in of the Bukkit API for the stand-in server: an ambient mob, such as a bat.
package org.bukkit.entity;

public interface Ambient extends Entity {
}
