// Stand-in of the Bukkit API for the stand-in server: a pig.
package org.bukkit.entity;

public interface Pig extends Animals {
}
