// Stand-in of Multiverse-Core's MultiverseWorld for the stand-in server: a world's game mode.
package com.onarandombox.MultiverseCore.api;

import org.bukkit.GameMode;

public class MultiverseWorld {
	private final GameMode gameMode;

	public MultiverseWorld(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public GameMode getGameMode() {
		return gameMode;
	}
}
