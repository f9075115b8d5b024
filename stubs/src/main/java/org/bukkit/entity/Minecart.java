// Stand-in of the Bukkit API for the stand-in server: a minecart.
package org.bukkit.entity;

public interface Minecart extends Vehicle {
}
