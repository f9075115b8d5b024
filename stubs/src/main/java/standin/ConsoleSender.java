// Stand-in server: the console, one object that has every permission and prints what it receives as "[console] <text>".
package standin;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

class ConsoleSender implements ConsoleCommandSender {
	private final StandInServer server;

	ConsoleSender(StandInServer server) {
		this.server = server;
	}

	@Override
	public void sendMessage(String message) {
		server.out("[console] " + ChatColor.stripColor(message));
	}

	@Override
	public void sendMessage(String[] messages) {
		for (String message : messages) sendMessage(message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public PermissionAttachment addAttachment(Plugin plugin) {
		// The attachment is neither kept nor consulted, unlike Bukkit, where an added attachment
		// sets the sender's permissions.
		return new PermissionAttachment(plugin, this);
	}
}
