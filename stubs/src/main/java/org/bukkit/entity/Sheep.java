// Stand-in of the Bukkit API for the stand-in server: a sheep.
package org.bukkit.entity;

public interface Sheep extends Animals {
}
