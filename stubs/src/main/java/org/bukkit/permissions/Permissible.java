// Stand-in of the Bukkit API for the stand-in server: something that holds permissions.
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible {
	boolean hasPermission(String name);

	PermissionAttachment addAttachment(Plugin plugin);
}
