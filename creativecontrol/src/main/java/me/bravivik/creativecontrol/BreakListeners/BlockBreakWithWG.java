/*
 * Listens for block breaks at the lowest priority and, for a recorded location whose current
 * material still matches blocksM, asks WorldGuard whether the player may build there. When
 * allowed, survival players get the event cancelled and the block set to air. The location is
 * removed from blocksL and blocksM, and bIndex is decremented.
 */
package me.bravivik.creativecontrol.BreakListeners;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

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
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BlockBreakWithWG implements Listener {
    JavaPlugin plugin;
    PluginManager pm;

    public BlockBreakWithWG(JavaPlugin pl, PluginManager pm) {
        plugin = pl;
        this.pm = pm;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void blockBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if (p.hasPermission("cc.bypass.break") || p.hasPermission("cc.bypass.*") || p.hasPermission("cc.*") || Main.excluded.contains(p.getLocation().getWorld().getName()))
            return;
        Location loc = e.getBlock().getLocation();
        if (Main.blocksL.contains(loc) && loc.getBlock().getType() == Main.blocksM.get(loc)) {
            try {
                // getWorldGuard yields null when WorldGuard is missing or of another type. The
                // NullPointerException from canBuild is caught below, so the break goes ahead and
                // the record stays.
                if (getWorldGuard().canBuild(p, loc)) {
                    if (p.getGameMode() == GameMode.SURVIVAL) {
                        Methods.send(p, "blockbreak");
                        // The event is cancelled without checking isCancelled, so the block is set
                        // to air even if an earlier handler cancelled the break.
                        e.setCancelled(true);
                        e.getBlock().setType(Material.AIR);
                    }
                    // The guard stops bIndex from going negative.
                    if(Main.bIndex>0)
                    Main.bIndex--;
                    Main.blocksL.remove(loc);
                    Main.blocksM.remove(loc);
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    // Returns the WorldGuard plugin found by name, or null when it is absent or not a
    // WorldGuardPlugin.
    private WorldGuardPlugin getWorldGuard() {
        Plugin plugin = pm.getPlugin("WorldGuard");
        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            return null;
        }
        return (WorldGuardPlugin) plugin;
    }
}
