/*
 * Keeps the coordinates stored in the blocks table in step with blocks moved by an extending
 * piston. The constructor fills a fixed list of materials. On each extend event the handler finds
 * the first moved block whose type is in that list; if the table has a row for that spot, it
 * clears the block to air and deletes the row. It then shifts the rows at the remaining offsets
 * one step in the push direction. Rows are found from the piston's own coordinates plus an offset
 * along one axis, and all SQL goes through static helpers on Main.
 */
package me.bravivik.creativecontrol;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;

public class BlockPistonExtendListener implements Listener{
	
    /**
     * Static, so each new listener replaces the value for every instance. The handler itself never
     * reads it and calls Main's static methods instead.
     */
    public static Main plugin;
    
	public BlockPistonExtendListener(Main main){
		plugin = main;
		
		// materials that break instead of being pushed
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
	 * Declared after the constructor but initialised before the constructor body runs, because
	 * Java runs field initialisers first. The adds above therefore find an empty list rather than
	 * null. Only the handler's contains check reads it.
	 */
	private List<Material> list = new ArrayList<Material>();
	
    
    @EventHandler
    public void onPistonMove(BlockPistonExtendEvent event){
    	List<Block> blocks = event.getBlocks(); // reading blocks which are moving
    	List<Material> mblocks = new ArrayList<Material>();
    	// Starts as the number of moved blocks and is the farthest offset whose row gets shifted;
    	// it drops by one when a row is deleted.
    	int blocksize = blocks.size();
    	
    	for(Block block : blocks){
    		mblocks.add(block.getType()); // getting type of moving blocks
    	}
    	
    	int i = 0;
    	    	
    	List<Integer> positions = new ArrayList<Integer>();
    	
    	// i is increased before the check, so positions holds 1-based offsets: moved types [STONE,
    	// TORCH, STONE] give positions [2]. The code treats the k-th moved block as k steps from
    	// the piston, and only the first listed offset is used below.
    	for(Material mat : mblocks){ // searching blocks to remove instead of moved them
    		i++;
    		if(list.contains(mat)){
    			positions.add(i);
    		}
    	}
    	
    	// num never changes, so every shift loop runs from blocksize down to 1.
    	int num = 0;
    	
    	Location piston = event.getBlock().getLocation(); // get piston location
    	
    	BlockFace dir = event.getDirection(); // push direction
    	
    	// compareTo returns 0 only for the same enum constant, so each branch handles one face.
    	// DOWN and UP change y, WEST and EAST change x, NORTH and SOUTH change z, and DOWN, WEST
    	// and NORTH subtract. Any other face matches no branch and leaves the table unchanged.
    	if(dir.compareTo(BlockFace.DOWN) == 0){
    		
    		if(positions.size() > 0){
	    		// With the piston at y 70 and the first listed block at offset 2, the spot checked
	    		// is y 68. The world is only changed when Main.selectSqlQuery returns true for
	    		// that spot, so an untracked block is left to the piston.
	    		double y = piston.getY() - positions.get(0);
	    		Location block = new Location(event.getBlock().getWorld(), piston.getX(), y, piston.getZ());
	    		if(Main.selectSqlQuery("SELECT * FROM " + Main.dbprefix + "blocks WHERE x = '"+piston.getX()+"' AND y = '"+y+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'")){
		    		block.getBlock().setType(Material.AIR);
			        Main.deleteSqlQuery("DELETE FROM " + Main.dbprefix + "blocks WHERE x = '"+piston.getX()+"' AND y = '"+y+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'");
	    			// After a deletion the loop starts one offset nearer: with 3 moved blocks and
	    			// one row deleted, only offsets 2 and 1 are shifted.
	    			blocksize--;
	    		}
	    	}
	    	
		    // Runs from the farthest offset inward, so each row moves into a spot already vacated.
		    // Going nearest first would move the row at offset 1 onto offset 2 and then move both
		    // rows on together. With blocksize 3 and the piston at y 70, rows at 67, 68 and 69
		    // become 66, 67 and 68, in that order.
		    for(i = blocksize; i > 0+num; i--){
		    	double y = piston.getY() - i;
		        Main.deleteSqlQuery("UPDATE " + Main.dbprefix + "blocks SET y = "+(y-1)+" WHERE x = '"+piston.getX()+"' AND y = '"+y+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'");
		    }
	    		
    	} else if (dir.compareTo(BlockFace.UP) == 0){
    		
    		if(positions.size() > 0){
    			// Mirror of the DOWN case on y: with the piston at y 64 and the first listed block
    			// at offset 1, the spot checked is y 65.
    			double y = piston.getY() + positions.get(0);
	    		Location block = new Location(event.getBlock().getWorld(), piston.getX(), y, piston.getZ());
	    		if(Main.selectSqlQuery("SELECT * FROM " + Main.dbprefix + "blocks WHERE x = '"+piston.getX()+"' AND y = '"+y+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'")){
		    		block.getBlock().setType(Material.AIR);
			        Main.deleteSqlQuery("DELETE FROM " + Main.dbprefix + "blocks WHERE x = '"+piston.getX()+"' AND y = '"+y+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'");
	    			blocksize--;
	    		}
	    	}
	    	
		    for(i = blocksize; i > 0+num; i--){
		    	double y = piston.getY() + i;
		        // Main.deleteSqlQuery is handed UPDATE statements as well as DELETEs. Here each
		        // row moves from piston y + i to y + i + 1, farthest first, so blocksize 2 at y 64
		        // turns 66 into 67 and then 65 into 66.
		        Main.deleteSqlQuery("UPDATE " + Main.dbprefix + "blocks SET y = "+(y+1)+" WHERE x = '"+piston.getX()+"' AND y = '"+y+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'");
		    }
    	} else if (dir.compareTo(BlockFace.WEST) == 0){
    		
    		if(positions.size() > 0){
    			// West lowers x: with the piston at x 100 and offset 3, the spot checked is x 97,
    			// while y and z stay the piston's own.
    			double x = piston.getX() - positions.get(0);
	    		Location block = new Location(event.getBlock().getWorld(), x, piston.getY(), piston.getZ());
	    		if(Main.selectSqlQuery("SELECT * FROM " + Main.dbprefix + "blocks WHERE x = '"+x+"' AND y = '"+piston.getY()+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'")){
		    		block.getBlock().setType(Material.AIR);
			        Main.deleteSqlQuery("DELETE FROM " + Main.dbprefix + "blocks WHERE x = '"+x+"' AND y = '"+piston.getY()+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'");
	    			blocksize--;
	    		}
	    	}
	    	
		    for(i = blocksize; i > 0+num; i--){
		    	double x = piston.getX() - i;
		        Main.deleteSqlQuery("UPDATE " + Main.dbprefix + "blocks SET x = "+(x-1)+" WHERE x = '"+x+"' AND y = '"+piston.getY()+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'");
		    }
    	} else if (dir.compareTo(BlockFace.EAST) == 0){
    		
    		if(positions.size() > 0){
    			// East raises x by the offset, mirroring the west case.
    			double x = piston.getX() + positions.get(0);
	    		Location block = new Location(event.getBlock().getWorld(), x, piston.getY(), piston.getZ());
	    		if(Main.selectSqlQuery("SELECT * FROM " + Main.dbprefix + "blocks WHERE x = '"+x+"' AND y = '"+piston.getY()+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'")){
		    		block.getBlock().setType(Material.AIR);
			        Main.deleteSqlQuery("DELETE FROM " + Main.dbprefix + "blocks WHERE x = '"+x+"' AND y = '"+piston.getY()+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'");
	    			blocksize--;
	    		}
	    	}
	    	
		    for(i = blocksize; i > 0+num; i--){
		    	double x = piston.getX() + i;
		        Main.deleteSqlQuery("UPDATE " + Main.dbprefix + "blocks SET x = "+(x+1)+" WHERE x = '"+x+"' AND y = '"+piston.getY()+"' AND z = '"+piston.getZ()+"' AND world = '"+piston.getWorld().getName()+"'");
		    }
    	} else if (dir.compareTo(BlockFace.NORTH) == 0){
    		if(positions.size() > 0){
    			// North lowers z by the offset, and south below raises it; x and y stay the
    			// piston's own.
    			double z = piston.getZ() - positions.get(0);
	    		Location block = new Location(event.getBlock().getWorld(), piston.getX(), piston.getY(), z);
	    		if(Main.selectSqlQuery("SELECT * FROM " + Main.dbprefix + "blocks WHERE x = '"+piston.getX()+"' AND y = '"+piston.getY()+"' AND z = '"+z+"' AND world = '"+piston.getWorld().getName()+"'")){
		    		block.getBlock().setType(Material.AIR);
			        Main.deleteSqlQuery("DELETE FROM " + Main.dbprefix + "blocks WHERE x = '"+piston.getX()+"' AND y = '"+piston.getY()+"' AND z = '"+z+"' AND world = '"+piston.getWorld().getName()+"'");
	    			blocksize--;
	    		}
	    	}
	    	
		    for(i = blocksize; i > 0+num; i--){
		    	double z = piston.getZ() - i;
		        Main.deleteSqlQuery("UPDATE " + Main.dbprefix + "blocks SET z = "+(z-1)+" WHERE x = '"+piston.getX()+"' AND y = '"+piston.getY()+"' AND z = '"+z+"' AND world = '"+piston.getWorld().getName()+"'");
		    }
    	} else if (dir.compareTo(BlockFace.SOUTH) == 0){
    		if(positions.size() > 0){
    			double z = piston.getZ() + positions.get(0);
	    		Location block = new Location(event.getBlock().getWorld(), piston.getX(), piston.getY(), z);
	    		if(Main.selectSqlQuery("SELECT * FROM " + Main.dbprefix + "blocks WHERE x = '"+piston.getX()+"' AND y = '"+piston.getY()+"' AND z = '"+z+"' AND world = '"+piston.getWorld().getName()+"'")){
		    		block.getBlock().setType(Material.AIR);
			        Main.deleteSqlQuery("DELETE FROM " + Main.dbprefix + "blocks WHERE x = '"+piston.getX()+"' AND y = '"+piston.getY()+"' AND z = '"+z+"' AND world = '"+piston.getWorld().getName()+"'");
	    			blocksize--;
	    		}
	    	}
	    	
		    for(i = blocksize; i > 0+num; i--){
		    	// South rows move from z + i to z + i + 1, farthest first, in the same order as
		    	// the other five faces.
		    	double z = piston.getZ() + i;
		        Main.deleteSqlQuery("UPDATE " + Main.dbprefix + "blocks SET z = "+(z+1)+" WHERE x = '"+piston.getX()+"' AND y = '"+piston.getY()+"' AND z = '"+z+"' AND world = '"+piston.getWorld().getName()+"'");
		    }
    	}
    	
    }
}
