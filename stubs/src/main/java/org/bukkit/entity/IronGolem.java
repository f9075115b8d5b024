// Stand-in of the Bukkit API for the stand-in server: an iron golem.
package org.bukkit.entity;

public interface IronGolem extends Entity {
}
