// Stand-in of the Bukkit API for the stand-in server: a vehicle is destroyed.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class VehicleDestroyEvent extends VehicleEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Entity attacker;
	private boolean cancel;

	public VehicleDestroyEvent(Vehicle vehicle, Entity attacker) {
		super(vehicle);
		this.attacker = attacker;
	}

	public Entity getAttacker() {
		return attacker;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
