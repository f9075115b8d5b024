/*
 * Listens for block breaks at the lowest priority and acts only on a location recorded in Main's
 * tracked-block collections whose current material still matches blocksM. The player must pass
 * both WorldGuard's canBuild and Residence's build flag. Survival players then get the event
 * cancelled and the block set to air. In every allowed case the location leaves all four Main
 * collections and storage through Methods.removeBlockFromDB, and bIndex drops by one.
 */
package me.bravivik.creativecontrol.BreakListeners;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.FlagPermissions;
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
public class BlockBreakWithBoth implements Listener {
    JavaPlugin plugin;
    PluginManager pm;

    public BlockBreakWithBoth(JavaPlugin pl, PluginManager pm) {
        plugin = pl;
        this.pm = pm;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void blockBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        // A bypass permission, or standing in a world listed in Main.excluded, skips all tracking,
        // so the break proceeds normally.
        if (p.hasPermission("cc.bypass.break") || p.hasPermission("cc.bypass.*") || p.hasPermission("cc.*") || Main.excluded.contains(p.getLocation().getWorld().getName()))
            return;
        Location loc = e.getBlock().getLocation();
        // A spot counts as tracked only while its block type equals the material stored for it in
        // blocksM, so a different block at a recorded location is ignored.
        if (Main.blocksL.contains(loc) && loc.getBlock().getType() == Main.blocksM.get(loc)) {
            FlagPermissions flags = Residence.getPermsByLocForPlayer(loc, p);
            // When WorldGuard is not loaded, getWorldGuard returns null and canBuild throws
            // NullPointerException. The catch prints it, and the record is kept.
            try {
                // Only act when both WorldGuard and Residence allow building here
                if (getWorldGuard().canBuild(p, loc) && flags.playerHas(p.getName(), loc.getWorld().getName(), "build", true)) {
                    if (p.getGameMode() == GameMode.SURVIVAL) {
                        Methods.send(p, "blockbreak");
                        // If an earlier handler already cancelled the event, the block is left in
                        // place, but the record is still cleared below.
                        if (!e.isCancelled()) {
                            e.setCancelled(true);
                            e.getBlock().setType(Material.AIR);
                        }
                    }
                    // The guard keeps bIndex from going below zero.
                    if(Main.bIndex>0)
                    Main.bIndex--;
                    Main.blocksL.remove(loc);
                    Main.blocksM.remove(loc);
                    Main.blocksT.remove(loc);
                    Main.blocksO.remove(loc);
                    Methods.removeBlockFromDB(loc);
                    return;
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    // Looks WorldGuard up by plugin name and returns null when it is absent or not a
    // WorldGuardPlugin.
    private WorldGuardPlugin getWorldGuard() {
        Plugin plugin = pm.getPlugin("WorldGuard");
        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            return null;
        }
        return (WorldGuardPlugin) plugin;
    }
}
