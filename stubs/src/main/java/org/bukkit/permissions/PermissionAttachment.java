// Stand-in of the Bukkit API for the stand-in server: permissions a plug-in sets on a player.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * true grants a node, false denies it; the holder's hasPermission sees a change at once.
 */
public class PermissionAttachment {
	private final Plugin plugin;
	private final Permissible permissible;
	private final Map<String, Boolean> permissions = new LinkedHashMap<>();

	public PermissionAttachment(Plugin plugin, Permissible permissible) {
		this.plugin = plugin;
		this.permissible = permissible;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public Permissible getPermissible() {
		return permissible;
	}

	public void setPermission(String name, boolean value) {
		permissions.put(name.toLowerCase(), value);
	}

	public void unsetPermission(String name) {
		permissions.remove(name.toLowerCase());
	}

	public Map<String, Boolean> getPermissions() {
		return new LinkedHashMap<>(permissions);
	}
}
