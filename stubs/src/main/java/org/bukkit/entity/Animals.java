// Stand-in of the Bukkit API for the stand-in server: an animal.
package org.bukkit.entity;

public interface Animals extends Entity {
}
