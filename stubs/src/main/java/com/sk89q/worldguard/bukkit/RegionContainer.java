// Stand-in of WorldGuard's RegionContainer for the stand-in server: one region manager per world.
package com.sk89q.worldguard.bukkit;

import org.bukkit.World;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
	public RegionManager get(World world) {
		return new RegionManager(world.getName());
	}
}
