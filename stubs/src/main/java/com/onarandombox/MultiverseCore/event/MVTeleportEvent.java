// Stand-in of Multiverse-Core's MVTeleportEvent for the stand-in server: fired before a player is
// teleported.
package com.onarandombox.MultiverseCore.event;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import com.onarandombox.MultiverseCore.api.MVDestination;

/**
 * Unlike Multiverse-Core's event, this one does not implement Cancellable, so it cannot be
 * cancelled.
 */
public class MVTeleportEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private final Player teleportee;
	private final MVDestination destination;
	private final Location from;

	public MVTeleportEvent(Player teleportee, MVDestination destination, Location from) {
		this.teleportee = teleportee;
		this.destination = destination;
		this.from = from;
	}

	public Player getTeleportee() {
		return teleportee;
	}

	public MVDestination getDestination() {
		return destination;
	}

	public Location getFrom() {
		return from;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
