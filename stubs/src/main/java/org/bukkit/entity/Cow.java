// Stand-in of the Bukkit API for the stand-in server: a cow.
package org.bukkit.entity;

public interface Cow extends Animals {
}
