// Stand-in of the WorldGuard plug-in for the stand-in server: its regions are the `claim`s made for
// "WorldGuard" (see standin.Claims).
package com.sk89q.worldguard.bukkit;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Claims;

public class WorldGuardPlugin extends JavaPlugin {
	@Override
	public void onEnable() {
		Claims.register();
	}

	/** True outside every region and, inside one, for its owner only. */
	public boolean canBuild(Player player, Location loc) {
		return Claims.allows("WorldGuard", player, loc);
	}

	public RegionContainer getRegionContainer() {
		return new RegionContainer();
	}
}
