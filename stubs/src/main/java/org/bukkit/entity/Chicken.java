// Stand-in of the Bukkit API for the stand-in server: a chicken.
package org.bukkit.entity;

public interface Chicken extends Animals {
}
