// Stand-in of the Bukkit API for the stand-in server: a world of blocks.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);
}
