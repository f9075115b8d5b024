// Stand-in of the Bukkit API for the stand-in server: one block position of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();

	/**
	 * Changes the world at once.
	 */
	void setType(Material type);

	World getWorld();

	int getX();

	int getY();

	int getZ();

	/**
	 * A new Location each call.
	 */
	Location getLocation();

	Block getRelative(BlockFace face);
}
