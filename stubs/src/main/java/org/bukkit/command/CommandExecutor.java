// Stand-in of the Bukkit API for the stand-in server: what runs a plug-in command.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
