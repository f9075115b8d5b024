// Stand-in of the Bukkit API for the stand-in server: an armour stand.
package org.bukkit.entity;

public interface ArmorStand extends Entity {
}
