// Stand-in of the Factions plug-in for the stand-in server: its faction land is the `claim`s made
// for "Factions" (see standin.Claims).
package com.massivecraft.factions;

import org.bukkit.plugin.java.JavaPlugin;

import standin.Claims;

public class Factions extends JavaPlugin {
	@Override
	public void onEnable() {
		Claims.register();
	}
}
