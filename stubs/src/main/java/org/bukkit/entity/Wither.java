// Stand-in of the Bukkit API for the stand-in server: a wither.
package org.bukkit.entity;

public interface Wither extends Monster {
}
