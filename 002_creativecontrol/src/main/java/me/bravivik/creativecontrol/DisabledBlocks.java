/*
 * Cancels inventory clicks by creative-mode players when the item on their cursor is listed under
 * disabled-items in the shared config, and sends them the disableditem message. cc.*, cc.item.* or
 * cc.item.<name> lets a player through.
 */
package me.bravivik.creativecontrol;

import static me.bravivik.creativecontrol.Main.*;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.Plugin;

/*
*    InventoryClickEvent listener - blocks disabled items for creative players
*/

public class DisabledBlocks implements Listener {

    Plugin plugin;

    DisabledBlocks(Main pl){
        plugin = pl;
    }

    @EventHandler
    public void onPlayerUseItem(InventoryClickEvent event) {

        if(event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            // Non-player clickers and players in other game modes are never checked.
            if (player.getGameMode().compareTo(GameMode.CREATIVE) == 0 && !player.hasPermission("cc.item.*") && !player.hasPermission("cc.*")) {
                List<String> items = (List<String>) config.getList("disabled-items");
                // The key is the material's enum name, for example BEDROCK. List entries and the
                // cc.item. permission suffix must use that same uppercase form.
                String item = event.getCursor().getType().name().split("Material.")[0];
                if (items.contains(item) && !player.hasPermission("cc.item."+item)) {
                    event.setCancelled(true);
                    player.sendMessage(prefix + " " + messages.getString("disableditem"));
                }
            }
        }

    }
}
