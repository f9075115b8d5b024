// Stand-in of Multiverse-Core's MVWorldManager for the stand-in server: the game mode of each world
// (SURVIVAL until `mvworld` sets another).
package com.onarandombox.MultiverseCore.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.World;

public class MVWorldManager {
	private final Map<String, GameMode> modes = new HashMap<>();

	public MultiverseWorld getMVWorld(World world) {
		return new MultiverseWorld(getGameMode(world.getName()));
	}

	public GameMode getGameMode(String world) {
		GameMode mode = modes.get(world);
		return mode == null ? GameMode.SURVIVAL : mode;
	}

	public void setGameMode(String world, GameMode mode) {
		modes.put(world, mode);
	}
}
