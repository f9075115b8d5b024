/*
 * Maps GriefPrevention's allowBreak result to a boolean: a non-null reason string means the break
 * is denied, null means allowed.
 */
package me.bravivik.creativecontrol.BreakListeners;

import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class CheckGriefPrevention {
	public static boolean griefPrevention(Player player, Block block) {
		String noBuildReason = GriefPrevention.instance.allowBreak(player, block, block.getLocation());
		if (noBuildReason != null) return false;
		return true;
	}
}
