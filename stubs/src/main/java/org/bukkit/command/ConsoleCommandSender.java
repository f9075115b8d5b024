// Stand-in of the Bukkit API for the stand-in server: the console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
