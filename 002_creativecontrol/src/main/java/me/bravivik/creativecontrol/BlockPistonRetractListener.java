/*
 * Keeps the stored positions in the blocks table in step with blocks that a sticky piston pulls
 * back. For each retraction it takes the piston's location and direction and picks the axis of
 * that direction. It then sends one UPDATE through Main's deleteSqlQuery that moves a stored row
 * from two blocks away from the piston to one block away. Table names get the shared dbprefix.
 */
package me.bravivik.creativecontrol;

import static me.bravivik.creativecontrol.Main.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.plugin.Plugin;

/*
*   BlockPistonRetractEvent listener
*
*/

public class BlockPistonRetractListener implements Listener{
    Plugin plugin;

    public BlockPistonRetractListener(Main pl) {
        plugin = pl;
    }

    private List<Material> list = new ArrayList<>();
    {
        list.add(Material.SAPLING);
        list.add(Material.LEAVES);
        list.add(Material.LEAVES_2);

        list.add(Material.ACACIA_DOOR);
        list.add(Material.BIRCH_DOOR);
        list.add(Material.DARK_OAK_DOOR);
        list.add(Material.IRON_DOOR);
        list.add(Material.JUNGLE_DOOR);
        list.add(Material.SPRUCE_DOOR);
        list.add(Material.WOOD_DOOR);
        list.add(Material.WOODEN_DOOR);

        list.add(Material.REDSTONE_WIRE);
        list.add(Material.REDSTONE_COMPARATOR);
        list.add(Material.REDSTONE_COMPARATOR_ON);
        list.add(Material.REDSTONE_COMPARATOR_OFF);
        list.add(Material.REDSTONE_TORCH_ON);
        list.add(Material.REDSTONE_TORCH_OFF);
        list.add(Material.REDSTONE);

        list.add(Material.TRAP_DOOR);
        list.add(Material.IRON_TRAPDOOR);
        list.add(Material.WOOD_PLATE);
        list.add(Material.STONE_PLATE);
        list.add(Material.GOLD_PLATE);
        list.add(Material.IRON_PLATE);
        list.add(Material.STONE_BUTTON);
        list.add(Material.WOOD_BUTTON);
        list.add(Material.LEVER);
        list.add(Material.TRIPWIRE_HOOK);

        list.add(Material.WEB);
        list.add(Material.LONG_GRASS);
        list.add(Material.DEAD_BUSH);
        list.add(Material.YELLOW_FLOWER);
        list.add(Material.DOUBLE_PLANT);
        list.add(Material.RED_ROSE);
        list.add(Material.BROWN_MUSHROOM);
        list.add(Material.RED_MUSHROOM);
        list.add(Material.TORCH);
        list.add(Material.LADDER);

        list.add(Material.SNOW);
        list.add(Material.VINE);
        list.add(Material.WATER_LILY);

        list.add(Material.PAINTING);
        list.add(Material.BED);
        list.add(Material.BED_BLOCK);
        list.add(Material.ITEM_FRAME);
        list.add(Material.FLOWER_POT);

        list.add(Material.SKULL);
        list.add(Material.PUMPKIN);
        list.add(Material.MELON_BLOCK);
    }


    /**
     * Registered for every piston retraction. Only the six block faces below lead to an update,
     * and any other direction does nothing.
     */
    @EventHandler
    public void onPistonMove(BlockPistonRetractEvent event) {
        // Only the size of this list is used, as the empty-list check below.
        List<Block> blocks = event.getBlocks();
        int size = blocks.size();

        // The piston block's own location. Every WHERE clause is built from its coordinates, which
        // differ from it on one axis only.
        Location piston = event.getBlock().getLocation();
        BlockFace dir = event.getDirection();

        // Non-sticky pistons pull nothing back, a cancelled retraction moves nothing, and an empty
        // block list means the block two away is not pulled, so there is no stored position to move.
        if(!event.isSticky() || event.isCancelled() || size == 0) {
            return;
        }

        // The pulled block is looked up two blocks from the piston and moved one block towards it
        if(dir.compareTo(BlockFace.UP) == 0) {
            // For example, a piston at y 64 looks for a row at y 62.0 and sets it to 63.0. The
            // coordinates are Location doubles, so they appear in the SQL with a decimal part.
            double y = piston.getY() - 2;

            // x, z and world must equal the piston's own values, so at most the rows at that
            // single position are moved.
            deleteSqlQuery("UPDATE " + dbprefix + "blocks SET y = " + (y+1) + " WHERE x = '" + piston.getX() + "' AND y = '" + (y) + "' AND z = '" + piston.getZ() + "' AND world = '" + piston.getWorld().getName() + "'");
        } else if(dir.compareTo(BlockFace.DOWN) == 0) {
            double y = piston.getY() + 2;

            // This is the mirror of UP: the row two above the piston is moved to one above.
            deleteSqlQuery("UPDATE " + dbprefix + "blocks SET y = " + (y-1) + " WHERE x = '" + piston.getX() + "' AND y = '" + (y) + "' AND z = '" + piston.getZ() + "' AND world = '" + piston.getWorld().getName() + "'");
        } else if(dir.compareTo(BlockFace.EAST) == 0) {
            // On the x axis: a piston at x 10 moves a row at x 8.0 to 9.0.
            double x = piston.getX() - 2;

            deleteSqlQuery("UPDATE " + dbprefix + "blocks SET x = " + (x+1) + " WHERE x = '" + (x) + "' AND y = '" + piston.getY() + "' AND z = '" + piston.getZ() + "' AND world = '" + piston.getWorld().getName() + "'");
        } else if(dir.compareTo(BlockFace.WEST) == 0) {
            // A piston at x 10 moves a row at x 12.0 to 11.0.
            double x = piston.getX() + 2;

            deleteSqlQuery("UPDATE " + dbprefix + "blocks SET x = " + (x-1) + " WHERE x = '" + (x) + "' AND y = '" + piston.getY() + "' AND z = '" + piston.getZ() + "' AND world = '" + piston.getWorld().getName() + "'");
        } else if(dir.compareTo(BlockFace.SOUTH) == 0) {
            // On the z axis: a piston at z 5 moves a row at z 3.0 to 4.0.
            double z = piston.getZ() - 2;

            deleteSqlQuery("UPDATE " + dbprefix + "blocks SET z = " + (z+1) + " WHERE x = '" + piston.getX() + "' AND y = '" + piston.getY() + "' AND z = '" + (z) + "' AND world = '" + piston.getWorld().getName() + "'");
        } else if(dir.compareTo(BlockFace.NORTH) == 0) {
            // A piston at z 5 moves a row at z 7.0 to 6.0.
            double z = piston.getZ() + 2;

            deleteSqlQuery("UPDATE " + dbprefix + "blocks SET z = " + (z-1) + " WHERE x = '" + piston.getX() + "' AND y = '" + piston.getY() + "' AND z = '" + (z) + "' AND world = '" + piston.getWorld().getName() + "'");
        }
    }
}
