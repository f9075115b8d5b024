// Stand-in of the Bukkit API for the stand-in server: primed TNT.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
}
