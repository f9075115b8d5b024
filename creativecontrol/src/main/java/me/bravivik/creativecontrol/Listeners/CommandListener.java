/*
 * Blocks listed commands for players in creative mode outside excluded worlds who lack cc.*,
 * cc.cmd.* and the cc.cmd permission for that command. The typed command word is checked against
 * disabled-commands, read fresh from config each time. A match cancels the event and sends the
 * configured command message.
 */
package me.bravivik.creativecontrol.Listeners;

import static me.bravivik.creativecontrol.Main.config;
import static me.bravivik.creativecontrol.Main.excluded;
import static me.bravivik.creativecontrol.Main.messages;
import static me.bravivik.creativecontrol.Main.prefix;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener implements Listener {
    List<String> commands = new ArrayList<>();
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event){
        Player player = event.getPlayer();
        // cmd is the first space-separated token with its slash, so "/gamemode 1" gives
        // "/gamemode". The bypass permission is then cc.cmd./gamemode, and matching is
        // case-sensitive.
        String cmd = event.getMessage().split(" ")[0];
        if(!excluded.contains(player.getLocation().getWorld().getName()) && player.getGameMode() == GameMode.CREATIVE && !player.hasPermission("cc.cmd."+cmd) && (!player.hasPermission("cc.cmd.*")) && !player.hasPermission("cc.*")){
            // The list is cleared and rebuilt from config on every event, so changes made by
            // addcmd, removecmd or reload take effect at once.
            commands.clear();
            commands.addAll(config.getList("disabled-commands").stream().map(Object::toString).collect(Collectors.toList()));
            if(commands.contains(cmd)){
                event.setCancelled(true);
                // %cmd% in the messages entry is replaced by the command word, and & colour codes
                // are then translated.
                player.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&',messages.getString("command").replaceAll("%cmd%", cmd)));
            }
        }
    }
}
