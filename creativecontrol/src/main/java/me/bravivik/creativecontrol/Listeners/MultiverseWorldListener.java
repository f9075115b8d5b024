package me.bravivik.creativecontrol.Listeners;

import com.onarandombox.MultiverseCore.MultiverseCore;
import com.onarandombox.MultiverseCore.api.MVDestination;
import com.onarandombox.MultiverseCore.api.MultiverseWorld;
import com.onarandombox.MultiverseCore.event.MVTeleportEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

/** Built for handling the onWorldChange event, in case the Gamemode was
 * changed because of Multiverse
 */
public class MultiverseWorldListener implements Listener {

	@EventHandler
	public void onWorldChange(MVTeleportEvent event) {
		/* Player changes the world, checking if the change of gamemode happens
		 * after this change
		 */
		Player player = event.getTeleportee();
		MVDestination dest = event.getDestination();
		// Only teleports that change world are handled; moves within one world keep the game mode.
		if (dest.getLocation(player).getWorld() != event.getFrom().getWorld()) {
			MultiverseCore mv = (MultiverseCore) Bukkit.getServer().getPluginManager()
					.getPlugin("Multiverse-Core");
			MultiverseWorld world = mv.getMVWorldManager().getMVWorld(dest.getLocation(player).getWorld());
			// If the world is managed by Multiverse and the player have another gamemode
			// We simulate the gamemode change event
			if (world != null && player.getGameMode() != world.getGameMode()) {
				// Only the event is fired; the player's game mode is not set here. Listeners of
				// PlayerGameModeChangeEvent, such as inventory handling, react as if the player
				// switched to the world's mode.
				Bukkit.getServer().getPluginManager().callEvent(new PlayerGameModeChangeEvent(player, world.getGameMode()));
			}
		}
	}
}
