// Stand-in of the Bukkit API for the stand-in server: a horse.
package org.bukkit.entity;

public interface Horse extends Animals {
}
