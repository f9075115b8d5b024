// Stand-in of the Bukkit API for the stand-in server: a player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
}
