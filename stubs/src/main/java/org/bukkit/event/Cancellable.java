// Stand-in of the Bukkit API for the stand-in server: an event that listeners can cancel.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
