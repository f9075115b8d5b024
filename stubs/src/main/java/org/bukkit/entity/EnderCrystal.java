// Stand-in of the Bukkit API for the stand-in server: an ender crystal.
package org.bukkit.entity;

public interface EnderCrystal extends Entity {
}
