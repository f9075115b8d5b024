// Stand-in of the Bukkit API for the stand-in server: an event; each kind keeps its listeners in a static HandlerList.
package org.bukkit.event;

public abstract class Event {
	public String getEventName() {
		return getClass().getSimpleName();
	}

	public abstract HandlerList getHandlers();
}
