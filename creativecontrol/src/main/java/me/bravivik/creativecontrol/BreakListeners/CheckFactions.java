/*
 * Returns the answer of Factions' EngineMain.canPlayerBuildAt for the player at the location,
 * converted to a PS with PS.valueOf.
 */
package me.bravivik.creativecontrol.BreakListeners;

import com.massivecraft.factions.engine.EngineMain;
import com.massivecraft.massivecore.ps.PS;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CheckFactions {
	public static boolean faction(Player player, Location loc) {
		return EngineMain.canPlayerBuildAt(player, PS.valueOf(loc), false);
	}
}
