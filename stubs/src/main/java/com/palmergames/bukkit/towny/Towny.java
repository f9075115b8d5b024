// Stand-in of the Towny plug-in for the stand-in server: its town blocks are the `claim`s made for
// "Towny" (see standin.Claims).
package com.palmergames.bukkit.towny;

import org.bukkit.plugin.java.JavaPlugin;

import standin.Claims;

public class Towny extends JavaPlugin {
	@Override
	public void onEnable() {
		Claims.register();
	}
}
