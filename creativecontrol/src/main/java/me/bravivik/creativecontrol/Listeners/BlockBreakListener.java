/*
 * Runs at the lowest priority on each block break, for players without a break bypass permission
 * who are outside excluded worlds, and acts on locations tracked in blocksL with their material in
 * blocksM. If the broken block still has its recorded material, the record is removed and bIndex
 * is lowered. A breaker in survival mode also gets the blockbreak message, and the block is turned
 * to air with the event cancelled.
 */
package me.bravivik.creativecontrol.Listeners;

import static me.bravivik.creativecontrol.Main.bIndex;
import static me.bravivik.creativecontrol.Main.blocksL;
import static me.bravivik.creativecontrol.Main.blocksM;
import static me.bravivik.creativecontrol.Main.excluded;

import me.bravivik.creativecontrol.Methods;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {
    @EventHandler(priority = EventPriority.LOWEST)
    public void blockBreak(BlockBreakEvent event){
        Player player = event.getPlayer();
        if(!player.hasPermission("cc.bypass.break") && !player.hasPermission("cc.bypass.*") && !player.hasPermission("cc.*") && !excluded.contains(player.getLocation().getWorld().getName())){
            Location loc = event.getBlock().getLocation();
            // A tracked location whose block has since changed type is skipped, and its record is
            // kept.
            if(blocksL.contains(loc) && loc.getBlock().getType() == (blocksM.get(loc))){
                if (player.getGameMode() == GameMode.SURVIVAL) {
                    Methods.send(player, "blockbreak");
                    if(!event.isCancelled()) {
                        // Cancelling the event and setting air removes the block without a normal
                        // break, so no item drops.
                        event.setCancelled(true);
                        event.getBlock().setType(Material.AIR);
                    }
                }
            // bIndex is decremented but never goes below zero.
            if(bIndex > 0){
                bIndex--;
            }
                blocksL.remove(loc);
                blocksM.remove(loc);
            }
        }
    }
}
