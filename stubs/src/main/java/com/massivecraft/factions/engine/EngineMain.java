// Stand-in of Factions' EngineMain for the stand-in server: the build check on faction land.
package com.massivecraft.factions.engine;

import org.bukkit.entity.Player;

import com.massivecraft.massivecore.ps.PS;

import standin.Claims;

public class EngineMain {
	/** True outside faction land and, inside it, for its owner only. */
	public static boolean canPlayerBuildAt(Player player, PS ps, boolean verboose) {
		String owner = Claims.owner("Factions", ps.getWorld(), ps.getBlockX(), ps.getBlockZ());
		return owner == null || owner.equals(player.getName());
	}
}
