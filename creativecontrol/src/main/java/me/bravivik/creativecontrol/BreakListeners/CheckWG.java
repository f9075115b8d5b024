package me.bravivik.creativecontrol.BreakListeners;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class CheckWG {
	public static boolean wg(Player player, Location loc, PluginManager pm) {
		// True when WorldGuard lets the player build at loc.
		return ((WorldGuardPlugin) pm.getPlugin("WorldGuard")).canBuild(player, loc);
	}
}
