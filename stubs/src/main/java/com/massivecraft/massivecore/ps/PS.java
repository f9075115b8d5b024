// Stand-in of MassiveCore's PS (position snapshot) for the stand-in server: a world name and a block column.
package com.massivecraft.massivecore.ps;

import org.bukkit.Location;

public class PS {
	private final String world;
	private final int blockX, blockZ;

	private PS(String world, int blockX, int blockZ) {
		this.world = world;
		this.blockX = blockX;
		this.blockZ = blockZ;
	}

	public static PS valueOf(Location loc) {
		return new PS(loc.getWorld().getName(), loc.getBlockX(), loc.getBlockZ());
	}

	public String getWorld() {
		return world;
	}

	public Integer getBlockX() {
		return blockX;
	}

	public Integer getBlockZ() {
		return blockZ;
	}
}
