/*
 * Fetches Residence flag permissions for the location and player, and returns whether playerHas
 * grants the "build" flag to that player name in the location's world.
 */
package me.bravivik.creativecontrol.BreakListeners;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.FlagPermissions;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CheckRes {
	public static boolean res(Player player, Location loc) {
		FlagPermissions permissions = Residence.getPermsByLocForPlayer(loc, player);
		if (!(permissions.playerHas(player.getName(), loc.getWorld().getName(), "build", true)))
			return false;
		return true;
	}
}
