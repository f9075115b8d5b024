// Stand-in of the Residence plug-in for the stand-in server: its residences are the `claim`s made
// for "Residence" (see standin.Claims).
package com.bekvon.bukkit.residence;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.bekvon.bukkit.residence.protection.FlagPermissions;

import standin.Claims;

public class Residence extends JavaPlugin {
	@Override
	public void onEnable() {
		Claims.register();
	}

	/** The flags at loc: those of the residence there, or the world's when there is none. */
	public static FlagPermissions getPermsByLocForPlayer(Location loc, Player player) {
		return new FlagPermissions(Claims.owner("Residence", loc));
	}
}
