/*
 * Listens for block breaks at the lowest priority and, for a recorded location whose current
 * material still matches blocksM, checks only Residence's build flag for the player. When that
 * passes, survival players have the event cancelled and the block set to air. The location is then
 * removed from blocksL and blocksM, and bIndex is decremented. Only those two collections are
 * updated here.
 */
package me.bravivik.creativecontrol.BreakListeners;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.FlagPermissions;

import me.bravivik.creativecontrol.Main;
import me.bravivik.creativecontrol.Methods;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BlockBreakWithResidence implements Listener {
    JavaPlugin plugin;
    PluginManager pm;

    public BlockBreakWithResidence(JavaPlugin pl, PluginManager pm) {
        plugin = pl;
        this.pm = pm;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void blockBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        // Bypass permissions or an excluded world end handling before any lookup, leaving the
        // break untouched.
        if (p.hasPermission("cc.bypass.break") || p.hasPermission("cc.bypass.*") || p.hasPermission("cc.*") || Main.excluded.contains(p.getLocation().getWorld().getName()))
            return;
        Location loc = e.getBlock().getLocation();
        if (Main.blocksL.contains(loc) && loc.getBlock().getType() == Main.blocksM.get(loc)) {
            FlagPermissions flags = Residence.getPermsByLocForPlayer(loc, p);
            if (flags.playerHas(p.getName(), loc.getWorld().getName(), "build", true)) {
                if (p.getGameMode() == GameMode.SURVIVAL) {
                    Methods.send(p, "blockbreak");
                    // At LOWEST priority this handler runs early, so the event is usually still
                    // uncancelled here. If it is already cancelled, the block stays and only the
                    // record is cleared.
                    if (!e.isCancelled()) {
                        e.setCancelled(true);
                        e.getBlock().setType(Material.AIR);
                    }
                }
                // Decrement only while positive, so bIndex stays at zero or above.
                if(Main.bIndex>0)
                Main.bIndex--;
                Main.blocksL.remove(loc);
                Main.blocksM.remove(loc);
            }
        }
    }
}
