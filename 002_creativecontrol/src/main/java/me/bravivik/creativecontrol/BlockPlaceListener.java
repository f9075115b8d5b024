package me.bravivik.creativecontrol;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.Plugin;

/**
 * Records the position of blocks that creative players place in the blocks table, unless the
 * player holds one of the bypass permissions.
 */
public class BlockPlaceListener implements Listener {

    /*
    BlockPlaceListener - creative blocks placement
     */

    Plugin plugin;

    public BlockPlaceListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {

        Player player = event.getPlayer();

        if (player.getGameMode().compareTo(GameMode.CREATIVE) == 0 && !player.hasPermission("cc.bypass.place") && !player.hasPermission("cc.bypass.*") && !player.hasPermission("cc.*")) {

            Location loc = event.getBlock().getLocation();

            double y = loc.getY();
            boolean set = true;
            // Read before a falling block clears the placed position to air.
            Material mat = event.getBlock().getType();

            // Sand, gravel and anvils fall, so the placed block is removed and put where it would
            // land. The loop's y, not the placed height, is then recorded.
            if (event.getBlock().getType().compareTo(Material.SAND) == 0 || event.getBlock().getType().compareTo(Material.GRAVEL) == 0 || event.getBlock().getType().compareTo(Material.ANVIL) == 0) {

                boolean end = false;

                event.getBlock().setType(Material.AIR);

                Location loc2 = new Location(loc.getWorld(), loc.getX(), y, loc.getZ());

                // Drop the falling block down until it lands on something solid
                while (end == false) {

                    // Moves down one block per pass. Air, water and lava count as empty, so the
                    // search keeps going through them, no lower than the world's bottom at y 0.
                    y = y - 1;

                    loc2 = new Location(loc.getWorld(), loc.getX(), y, loc.getZ());

                    if (y >= 0 && (loc2.getBlock().getType().compareTo(Material.AIR) == 0 || loc2.getBlock().getType().compareTo(Material.WATER) == 0 || loc2.getBlock().getType().compareTo(Material.STATIONARY_WATER) == 0 || loc2.getBlock().getType().compareTo(Material.LAVA) == 0 || loc2.getBlock().getType().compareTo(Material.STATIONARY_LAVA) == 0)) {

                    } else if (loc2.getBlock().getType().compareTo(Material.TORCH) == 0 && mat.compareTo(Material.ANVIL) != 0) {

                        // A torch under sand or gravel means the block does not survive. The cell
                        // just above the torch is cleared and no row is written. An anvil skips
                        // this branch and rests on the torch.
                        y = y + 1;

                        loc2 = new Location(loc.getWorld(), loc.getX(), y, loc.getZ());

                        loc2.getBlock().setType(Material.AIR);

                        end = true;

                        set = false;

                    } else {
                        // Steps back up to the last empty cell. For example, a block placed at
                        // y=70 with ground at y=64 is set at y=65, and 65 is recorded; over the
                        // void it is set at y=0.
                        y = y + 1;

                        loc2 = new Location(loc.getWorld(), loc.getX(), y, loc.getZ());

                        loc2.getBlock().setType(mat);

                        end = true;
                    }

                }

            }

            if (set) {

                // x, z and world come from the placed location; y comes from the fall search when
                // one ran, and the material is the one placed.
                Main.insertSqlQuery("INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world,material) VALUES (" + loc.getX() + "," + y + "," + loc.getZ() + ",'" + loc.getWorld().getName() + "','" + mat.name() + "')");

            }

        }


    }

}
