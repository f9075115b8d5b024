// Stand-in of the Bukkit API for the stand-in server: a snow golem.
package org.bukkit.entity;

public interface Snowman extends Entity {
}
