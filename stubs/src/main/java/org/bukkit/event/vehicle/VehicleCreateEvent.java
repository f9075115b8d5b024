// Stand-in of the Bukkit API for the stand-in server: a vehicle is created.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;
import org.bukkit.event.HandlerList;

public class VehicleCreateEvent extends VehicleEvent {
	private static final HandlerList handlers = new HandlerList();

	public VehicleCreateEvent(Vehicle vehicle) {
		super(vehicle);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
