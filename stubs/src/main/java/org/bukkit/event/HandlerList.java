// Stand-in of the Bukkit API for the stand-in server: the listeners of one kind of event, by priority.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
	private static final List<HandlerList> allLists = new ArrayList<>();
	private final List<RegisteredListener> listeners = new ArrayList<>();

	public HandlerList() {
		synchronized (allLists) {
			allLists.add(this);
		}
	}

	/**
	 * Listeners of the same priority keep the order they were registered in.
	 */
	public void register(RegisteredListener listener) {
		listeners.add(listener);
		listeners.sort(Comparator.comparing(RegisteredListener::getPriority));
	}

	public void unregister(Listener listener) {
		listeners.removeIf(registered -> registered.getListener() == listener);
	}

	public void unregister(Plugin plugin) {
		listeners.removeIf(registered -> registered.getPlugin() == plugin);
	}

	/**
	 * A copy, so a listener may unregister while the event is delivered.
	 */
	public RegisteredListener[] getRegisteredListeners() {
		return listeners.toArray(new RegisteredListener[0]);
	}

	public static void unregisterAll() {
		synchronized (allLists) {
			for (HandlerList list : allLists) list.listeners.clear();
		}
	}

	public static void unregisterAll(Plugin plugin) {
		synchronized (allLists) {
			for (HandlerList list : allLists) list.unregister(plugin);
		}
	}
}
