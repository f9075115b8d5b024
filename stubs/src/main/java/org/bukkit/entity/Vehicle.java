// Stand-in of the Bukkit API for the stand-in server: a vehicle.
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
