// Stand-in of the Bukkit API for the stand-in server: a player or the console.
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
	void sendMessage(String message);

	void sendMessage(String[] messages);

	String getName();

	Server getServer();
}
