/*
 * Moves the records of tracked blocks when a piston outside an excluded world pushes them. Pushed
 * blocks are walked in reverse, and each counts as tracked if Main.blocksL holds its location or
 * Methods.isCreativeBlock reports it; untracked blocks are never touched. A tracked block of a
 * listed material is turned to air and forgotten. Any other tracked block has its row removed
 * through Methods.unsave, and its in-memory entries are moved one block along the push direction.
 */
package me.bravivik.creativecontrol.Listeners;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.bravivik.creativecontrol.Main;
import me.bravivik.creativecontrol.Methods;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;

/**
 * Keeps tracked block positions in Main.blocksL and Main.blocksM in step with the blocks a piston
 * pushes. A tracked block, also one only in the database, loses its database row, and its shifted
 * entry is written at the next save.
 */
public class PistonExtendListener implements Listener {

	/**
	 * Materials that this listener turns to air when a tracked one is pushed, instead of shifting
	 * its tracked position.
	 */
	private List<Material> list = new ArrayList<Material>();
	public PistonExtendListener() {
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
	@EventHandler
	public void onPistonExtend(BlockPistonExtendEvent e) {
		// The piston's own world decides exclusion; the pushed blocks are not checked one by one.
		if(Main.excluded.contains(e.getBlock().getLocation().getWorld().getName()))
    		return;
		Location loc = e.getBlock().getLocation();
		// The server lists the pushed blocks nearest first; they are handled farthest first, the
		// order in which they move, so no block is recorded where a nearer one is still tracked.
		List<Block> blocks = new ArrayList<Block>(e.getBlocks());
		Collections.reverse(blocks);
		// Each case repeats one loop and shifts the tracked position one block toward its face:
		// DOWN y-1, EAST x+1, NORTH z-1, SOUTH z+1, UP y+1, WEST x-1.
		switch(e.getDirection()) {
			case DOWN:
				for(Block b : blocks){
					loc = b.getLocation();
					 // Listed materials are checked first, so a tracked listed block is never
					 // shifted.
					 if (list.contains(b.getType())) {
						 // A tracked listed block, in memory or in the database, becomes air, so it
						 // drops nothing, and its entry and row go; an untracked one is left as it is.
						 if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
							 b.setType(Material.AIR);
							 // Runs whether the block was tracked in memory, in the database or
							 // both, so no row is left at the emptied position.
							 Methods.unsave(loc);
							 Main.blocksL.remove(loc);
							 Main.blocksM.remove(loc);
						 }
					 }else if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
						 // Example: a tracked stone at 3, 70, 8 pushed down loses its entry and
						 // row there, then is listed at 3, 69, 8 as stone.
						 Methods.unsave(loc);
						 Main.blocksL.remove(loc);
						 Main.blocksM.remove(loc);
						 // Must follow the removals, which match on the old coordinates; loc is a
						 // copy from b.getLocation, so shifting it leaves the block itself alone.
						 loc.setY(loc.getY() - 1);
						 // A block known only to the database also lands in Main.blocksL here,
						 // since the removal above found nothing to remove.
						 Main.blocksL.add(loc);
						 // b.getType() still reads the pushed block, since the event fires before
						 // the move.
						 Main.blocksM.put(loc, b.getType());
					 }
					}
				break;
			case EAST:
				for(Block b : blocks){
					loc = b.getLocation();
					 if (list.contains(b.getType())) {
						 if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
							 b.setType(Material.AIR);
							 Methods.unsave(loc);
							 Main.blocksL.remove(loc);
							 Main.blocksM.remove(loc);
						 }
					 }else if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
						 Methods.unsave(loc);
						 Main.blocksL.remove(loc);
						 Main.blocksM.remove(loc);
						 // Example: tracked wool at 5, 64, 5 pushed east is recorded at 6, 64, 5.
						 loc.setX(loc.getX() + 1);
						 Main.blocksL.add(loc);
						 Main.blocksM.put(loc, b.getType());
					 }
					}
				break;
			case NORTH:
				for(Block b : blocks){
					loc = b.getLocation();
					 if (list.contains(b.getType())) {
						 if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
							 b.setType(Material.AIR);
							 Methods.unsave(loc);
							 Main.blocksL.remove(loc);
							 Main.blocksM.remove(loc);
						 }
					 }else if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
						 Methods.unsave(loc);
						 Main.blocksL.remove(loc);
						 Main.blocksM.remove(loc);
						 // North is toward lower z, so z drops by one.
						 loc.setZ(loc.getZ() - 1);
						 Main.blocksL.add(loc);
						 Main.blocksM.put(loc, b.getType());
					 }
					}
				break;
			case SOUTH:
				for(Block b : blocks){
					loc = b.getLocation();
					 if (list.contains(b.getType())) {
						 if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
							 b.setType(Material.AIR);
							 Methods.unsave(loc);
							 Main.blocksL.remove(loc);
							 Main.blocksM.remove(loc);
						 }
					 }else if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
						 Methods.unsave(loc);
						 Main.blocksL.remove(loc);
						 Main.blocksM.remove(loc);
						 // South is toward higher z, so z rises by one.
						 loc.setZ(loc.getZ() + 1);
						 Main.blocksL.add(loc);
						 Main.blocksM.put(loc, b.getType());
					 }
					}
				break;
			case UP:
				for(Block b : blocks){
					loc = b.getLocation();
					 if (list.contains(b.getType())) {
						 if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
							 b.setType(Material.AIR);
							 Methods.unsave(loc);
							 Main.blocksL.remove(loc);
							 Main.blocksM.remove(loc);
						 }
					 }else if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
						 Methods.unsave(loc);
						 Main.blocksL.remove(loc);
						 Main.blocksM.remove(loc);
						 loc.setY(loc.getY() + 1);
						 Main.blocksL.add(loc);
						 Main.blocksM.put(loc, b.getType());
					 }
					}
				break;
			case WEST:
				for(Block b : blocks){
					loc = b.getLocation();
					 if (list.contains(b.getType())) {
						 if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
							 b.setType(Material.AIR);
							 Methods.unsave(loc);
							 Main.blocksL.remove(loc);
							 Main.blocksM.remove(loc);
						 }
					 }else if(Main.blocksL.contains(loc) || Methods.isCreativeBlock(loc)) {
						 Methods.unsave(loc);
						 Main.blocksL.remove(loc);
						 Main.blocksM.remove(loc);
						 // West is toward lower x, so x drops by one.
						 loc.setX(loc.getX() - 1);
						 Main.blocksL.add(loc);
						 Main.blocksM.put(loc, b.getType());
					 }
					}
				break;
			// Any other face leaves every tracked position as it is.
			default:
				break;
			}
	}
}
