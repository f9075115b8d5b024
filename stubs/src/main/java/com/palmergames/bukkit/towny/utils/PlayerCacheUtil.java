// Stand-in of Towny's PlayerCacheUtil for the stand-in server: the permission check in town blocks.
package com.palmergames.bukkit.towny.utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import com.palmergames.bukkit.towny.object.TownyPermission;

import standin.Claims;

public class PlayerCacheUtil {
	/** True outside every town block and, inside one, for its owner only, whatever the action. */
	public static boolean getCachePermission(Player player, Location location, Material material, TownyPermission.ActionType action) {
		return Claims.allows("Towny", player, location);
	}
}
