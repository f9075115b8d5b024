// Stand-in of the GriefPrevention plug-in for the stand-in server: its land claims are the `claim`s
// made for "GriefPrevention" (see standin.Claims).
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Claims;

public class GriefPrevention extends JavaPlugin {
	public static GriefPrevention instance;

	@Override
	public void onEnable() {
		instance = this;
		Claims.register();
	}

	/** Null when the player may break the block at loc, otherwise the reason why not. */
	public String allowBreak(Player player, Block block, Location loc) {
		String owner = Claims.owner("GriefPrevention", loc);
		if (owner == null || owner.equals(player.getName())) return null;
		return "You don't have " + owner + "'s permission to build here.";
	}
}
