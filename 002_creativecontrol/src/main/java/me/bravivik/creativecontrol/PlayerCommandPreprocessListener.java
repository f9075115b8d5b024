/*
 * Stops creative-mode players from running commands named in the disabled-commands config list,
 * unless they hold a matching permission, and tells them why.
 */
package me.bravivik.creativecontrol;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;

public class PlayerCommandPreprocessListener implements Listener {
	
	Plugin plugin;
	PlayerCommandPreprocessListener(Main main) { plugin = main; }
		
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event){
		Player player = event.getPlayer();
		// The first space-separated token keeps its leading slash, so "/give Steve diamond" yields
		// "/give". List entries must therefore include the slash to match.
		String cmd = event.getMessage().split(" ")[0];
		
		if(player.getGameMode().compareTo(GameMode.CREATIVE)==0){//check is command from blacklist
			
			
			@SuppressWarnings("unchecked")
			List<String> cmdList = (List<String>)Main.config.getList("disabled-commands");
			
			// The server finds commands whatever their letter case, so the list is matched the same way.
			if(cmdList.stream().anyMatch(cmd::equalsIgnoreCase)){
				// The per-command node is built from that same token, for example "cc.cmd./give".
				if(!player.hasPermission("cc.cmd."+cmd) && !player.hasPermission("cc.cmd.*") && !player.hasPermission("cc.*")){
					event.setCancelled(true);
					player.sendMessage(Main.prefix +" "+ Main.messages.getString("command").replaceAll("%cmd%", cmd));
				}
			}
				
		}
		
	}
}
