// Stand-in of the Multiverse-Core plug-in for the stand-in server: world game modes set with the
// console verb `mvworld <world> <MODE>`, and MVTeleportEvent fired for every player teleport.
package com.onarandombox.MultiverseCore;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;

import com.onarandombox.MultiverseCore.api.MVDestination;
import com.onarandombox.MultiverseCore.api.MVWorldManager;
import com.onarandombox.MultiverseCore.event.MVTeleportEvent;

import standin.StandInServer;

public class MultiverseCore extends JavaPlugin implements Listener {
	private final MVWorldManager worldManager = new MVWorldManager();

	@Override
	public void onEnable() {
		StandInServer.addVerb("mvworld", args -> {
			worldManager.setGameMode(args[0], GameMode.valueOf(args[1].toUpperCase()));
			StandInServer.print("mvworld " + args[0] + ": " + worldManager.getGameMode(args[0]));
		});
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	public MVWorldManager getMVWorldManager() {
		return worldManager;
	}

	@EventHandler
	public void onTeleport(PlayerTeleportEvent e) {
		Bukkit.getPluginManager().callEvent(new MVTeleportEvent(e.getPlayer(), new MVDestination(e.getTo()), e.getFrom()));
	}
}
