// Stand-in of the Bukkit API for the stand-in server: a villager.
package org.bukkit.entity;

public interface Villager extends Entity {
}
