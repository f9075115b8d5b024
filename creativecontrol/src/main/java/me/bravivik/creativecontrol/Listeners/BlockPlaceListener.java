package me.bravivik.creativecontrol.Listeners;

import static me.bravivik.creativecontrol.Main.blocksL;
import static me.bravivik.creativecontrol.Main.blocksM;
import static me.bravivik.creativecontrol.Main.excluded;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Records blocks placed by creative players without a bypass node, outside excluded worlds, so
 * later breaks and mob spawns can recognise them.
 */
public class BlockPlaceListener implements Listener {
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event){
        Player player = event.getPlayer();
        if(player.getGameMode() != GameMode.CREATIVE || player.hasPermission("cc.bypass.place") || player.hasPermission("cc.bypass.*") || player.hasPermission("cc.*") || excluded.contains(player.getLocation().getWorld().getName())){
            return;
        }
            Material m = event.getBlock().getType();
            Location l = event.getBlock().getLocation();
            boolean log = true;
            // Sand, gravel and anvils are made to fall at once unless the clicked block sits
            // exactly one above the new one. The position is cleared, and a scan moves down
            // through air, water and lava, no lower than the world's bottom at y 0.
            if(event.getBlockAgainst().getLocation().getY() - l.getY() != 1 && (m == Material.SAND || m == Material.GRAVEL || m == Material.ANVIL)){
                l.getBlock().setType(Material.AIR);
                l.setY(l.getY()-1);
                while(l.getY() >= 0 && (l.getBlock().getType() == Material.AIR || l.getBlock().getType()==Material.WATER || l.getBlock().getType()==Material.STATIONARY_WATER || l.getBlock().getType()==Material.LAVA || l.getBlock().getType()==Material.STATIONARY_LAVA)){
                    l.setY(l.getY()-1);
                }
                Material under = l.getBlock().getType();
                // Sand or gravel landing on a torch is neither placed nor logged. An anvil keeps
                // the torch's Y and replaces it. Otherwise the block lands one above the first
                // solid block; e.g. placed at y 70 over ground at y 64, it ends at y 65, and over
                // the void at y 0.
                if(under == Material.TORCH  && m != Material.ANVIL){
                    log = false;
                }
                else{
                    if(under != Material.TORCH){
                        l.setY(l.getY()+1);
                    }
                    l.getBlock().setType(m);
                }
            }

            // l may have moved during the fall, so the landed position is what gets tracked.
            if(log) {
                    blocksL.add(l);
                    blocksM.put(l, m);
            }

        return;
    }
}
