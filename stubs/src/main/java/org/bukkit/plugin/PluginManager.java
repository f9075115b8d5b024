// Stand-in of the Bukkit API for the stand-in server: the plug-ins and their event listeners.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	/**
	 * Registers every @EventHandler method of the listener with the HandlerList of its event.
	 */
	void registerEvents(Listener listener, Plugin plugin);

	/**
	 * Calls the listeners of enabled plug-ins, LOWEST priority first.
	 */
	void callEvent(Event event);

	Plugin getPlugin(String name);

	Plugin[] getPlugins();

	boolean isPluginEnabled(String name);
}
