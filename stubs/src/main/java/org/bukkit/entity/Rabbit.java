// Stand-in of the Bukkit API for the stand-in server: a rabbit.
package org.bukkit.entity;

public interface Rabbit extends Animals {
}
