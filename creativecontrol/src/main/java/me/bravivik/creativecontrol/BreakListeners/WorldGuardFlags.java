/*
 * Tests WorldGuard explosion flags at a location. creeper and other each get the region manager
 * for the location's world, collect the regions covering its point and return the negation of
 * testState for one flag, so true means that kind of explosion does not test as allowed there.
 * Both need WorldGuard loaded and a region manager for that world. getWorldGuard finds the plugin
 * by name and returns null if it is absent or not a WorldGuardPlugin.
 */
package me.bravivik.creativecontrol.BreakListeners;

import com.sk89q.worldguard.bukkit.BukkitUtil;
import com.sk89q.worldguard.bukkit.RegionContainer;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class WorldGuardFlags {

	public static boolean creeper(Location loc, PluginManager pm) {
		RegionContainer rc = getWorldGuard(pm).getRegionContainer();
		RegionManager rm = rc.get(loc.getWorld());
		ApplicableRegionSet rs = rm.getApplicableRegions(BukkitUtil.toVector(loc));
		return !rs.testState(null, DefaultFlag.CREEPER_EXPLOSION);
	}

	public static boolean other(Location loc, PluginManager pm) {
		RegionContainer rc = getWorldGuard(pm).getRegionContainer();
		RegionManager rm = rc.get(loc.getWorld());
		ApplicableRegionSet rs = rm.getApplicableRegions(BukkitUtil.toVector(loc));
		return !rs.testState(null, DefaultFlag.OTHER_EXPLOSION);
	}

	private static WorldGuardPlugin getWorldGuard(PluginManager pm) {
		Plugin plugin = pm.getPlugin("WorldGuard");
		if (plugin == null || !(plugin instanceof WorldGuardPlugin)) return null;
		return (WorldGuardPlugin) plugin;
	}

}
