/*
 * Asks Towny, through its player permission cache, whether a player may destroy a block; the break
 * listener combines this answer with its other protection checks.
 */
package me.bravivik.creativecontrol.BreakListeners;

import com.palmergames.bukkit.towny.object.TownyPermission;
import com.palmergames.bukkit.towny.utils.PlayerCacheUtil;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class CheckTowny {
	public static boolean towny(Player player, Block block) {
		// True when Towny lets the player destroy this block.
		return PlayerCacheUtil.getCachePermission(player, block.getLocation(), block.getType(), TownyPermission.ActionType.DESTROY);
	}
}
