// Stand-in of the Bukkit API for the stand-in server: a monster.
package org.bukkit.entity;

public interface Monster extends Entity {
}
