// Stand-in of Multiverse-Core's MVDestination for the stand-in server: where a teleport goes.
package com.onarandombox.MultiverseCore.api;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class MVDestination {
	private final Location location;

	public MVDestination(Location location) {
		this.location = location;
	}

	public Location getLocation(Entity entity) {
		return location;
	}
}
