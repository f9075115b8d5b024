/*
 * Keeps the plugin's record of creative blocks in step with a retracting piston. Each block the
 * event lists is handled one of two ways. If its type is in the list below, it is set to air and
 * its record is dropped. Otherwise, if it is tracked, its record moves one block along the event's
 * direction. Records are held both in memory, as Main.blocksL with the type map Main.blocksM
 * (saved through Methods.unsave), and as database rows, which are checked with
 * Methods.isCreativeBlock and rewritten here by a direct INSERT. getUUID reads a row's uuid column
 * so that the reinserted row keeps it.
 */
package me.bravivik.creativecontrol.Listeners;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import me.bravivik.creativecontrol.Main;
import me.bravivik.creativecontrol.Methods;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonRetractEvent;

public class PistonRetractListener implements Listener {
	
	/**
	 * Types that are removed rather than moved when they appear in a retract. Each moved block is
	 * tested against this list with a linear contains.
	 */
	private List<Material> list = new ArrayList<Material>();
	
	/**
	 * Fills the list once per listener instance. Adding or removing a type here changes which
	 * tracked blocks a retract destroys and which it relocates.
	 */
	public PistonRetractListener() {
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
	public void onPistonRetract(BlockPistonRetractEvent event) {
		// Worlds named in Main.excluded are left untouched: no block is cleared and no record is
		// moved.
		if (Main.excluded.contains(event.getBlock().getLocation().getWorld().getName())) return;
		// The six cases run the same loop and differ only in the coordinate shifted: NORTH z-1,
		// SOUTH z+1, EAST x+1, WEST x-1, UP y+1, DOWN y-1. For example, a tracked block at (10,
		// 64, 5) with direction NORTH is afterwards recorded at (10, 64, 4).
		switch(event.getDirection()) {
			case NORTH:
				for (Block block : event.getBlocks()) {
					Location loc = block.getLocation();
					// A listed type is never relocated. If it is tracked in memory, it is set to
					// air and its memory and save entries are dropped. Otherwise, if the database
					// holds it, the row is deleted and the block is set to air. The continue skips
					// the move logic in both cases, and a listed block tracked nowhere is left as
					// it is.
					if (list.contains(block.getType())) {
						if (Main.blocksL.contains(loc)) {
							block.setType(Material.AIR);
							Methods.unsave(loc);
							Main.blocksL.remove(loc);
							Main.blocksM.remove(loc);
						} else {
							if (Methods.isCreativeBlock(loc)) {
								Methods.removeBlockFromDB(loc);
								block.setType(Material.AIR);
							}
						} continue;
					}
					// The old location is removed before loc is shifted, so blocksL and blocksM
					// never keep an entry for the vacated position; both are then keyed by the new
					// location with the block's current type. Its database row goes too, and the
					// shifted entry is written at the next save.
					if (Main.blocksL.contains(loc)) {
						Methods.unsave(loc);
						Main.blocksL.remove(loc);
						Main.blocksM.remove(loc);
						loc.setZ(loc.getZ()-1);
						Main.blocksL.add(loc);
						Main.blocksM.put(loc, block.getType());
					} else if (Methods.isCreativeBlock(loc)) {
						// getUUID must run before removeBlockFromDB because it reads the very row
						// that call deletes. In the other order it would find no row and return
						// null, and string concatenation would then write the text null into the
						// uuid column.
						String uuid = getUUID(loc);
						Methods.removeBlockFromDB(loc);
						loc.setZ(loc.getZ()-1);
						// The new row takes the shifted coordinates, the block's current type name
						// and the current time in milliseconds. All values are concatenated into
						// the SQL text, with world, material, uuid and timestamp quoted as
						// strings.
						Methods.updateSQL("INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world,material,uuid,timestamp) VALUES (" + loc.getX() + "," + loc.getY() + "," + loc.getZ() + ",'" + loc.getWorld().getName() + "','" + block.getType().name() + "','" + uuid + "','" + System.currentTimeMillis() + "')");
					}
				}
				break;
			case SOUTH:
				for (Block block : event.getBlocks()) {
					Location loc = block.getLocation();
					if (list.contains(block.getType())) {
						if (Main.blocksL.contains(loc)) {
							block.setType(Material.AIR);
							Methods.unsave(loc);
							Main.blocksL.remove(loc);
							Main.blocksM.remove(loc);
						} else {
							if (Methods.isCreativeBlock(loc)) {
								Methods.removeBlockFromDB(loc);
								block.setType(Material.AIR);
							}
						} continue;
					}
					if (Main.blocksL.contains(loc)) {
						Methods.unsave(loc);
						Main.blocksL.remove(loc);
						Main.blocksM.remove(loc);
						// Same steps as the NORTH case, but the record moves to z+1, so a block at
						// z=5 is recorded at z=6.
						loc.setZ(loc.getZ()+1);
						Main.blocksL.add(loc);
						Main.blocksM.put(loc, block.getType());
					} else if (Methods.isCreativeBlock(loc)) {
						String uuid = getUUID(loc);
						Methods.removeBlockFromDB(loc);
						loc.setZ(loc.getZ()+1);
						Methods.updateSQL("INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world,material,uuid,timestamp) VALUES (" + loc.getX() + "," + loc.getY() + "," + loc.getZ() + ",'" + loc.getWorld().getName() + "','" + block.getType().name() + "','" + uuid + "','" + System.currentTimeMillis() + "')");
					}
				}
				break;
			case EAST:
				for (Block block : event.getBlocks()) {
					Location loc = block.getLocation();
					if (list.contains(block.getType())) {
						if (Main.blocksL.contains(loc)) {
							block.setType(Material.AIR);
							Methods.unsave(loc);
							Main.blocksL.remove(loc);
							Main.blocksM.remove(loc);
						} else {
							if (Methods.isCreativeBlock(loc)) {
								Methods.removeBlockFromDB(loc);
								block.setType(Material.AIR);
							}
						} continue;
					}
					if (Main.blocksL.contains(loc)) {
						Methods.unsave(loc);
						Main.blocksL.remove(loc);
						Main.blocksM.remove(loc);
						// EAST shifts x up by one, so x=10 becomes x=11 in both memory and the
						// database row.
						loc.setX(loc.getX()+1);
						Main.blocksL.add(loc);
						Main.blocksM.put(loc, block.getType());
					} else if (Methods.isCreativeBlock(loc)) {
						String uuid = getUUID(loc);
						Methods.removeBlockFromDB(loc);
						loc.setX(loc.getX()+1);
						Methods.updateSQL("INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world,material,uuid,timestamp) VALUES (" + loc.getX() + "," + loc.getY() + "," + loc.getZ() + ",'" + loc.getWorld().getName() + "','" + block.getType().name() + "','" + uuid + "','" + System.currentTimeMillis() + "')");
					}
				}
				break;
			case WEST:
				for (Block block : event.getBlocks()) {
					Location loc = block.getLocation();
					if (list.contains(block.getType())) {
						if (Main.blocksL.contains(loc)) {
							block.setType(Material.AIR);
							Methods.unsave(loc);
							Main.blocksL.remove(loc);
							Main.blocksM.remove(loc);
						} else {
							if (Methods.isCreativeBlock(loc)) {
								Methods.removeBlockFromDB(loc);
								block.setType(Material.AIR);
							}
						} continue;
					}
					if (Main.blocksL.contains(loc)) {
						Methods.unsave(loc);
						Main.blocksL.remove(loc);
						Main.blocksM.remove(loc);
						// WEST shifts x down by one, so x=10 becomes x=9.
						loc.setX(loc.getX()-1);
						Main.blocksL.add(loc);
						Main.blocksM.put(loc, block.getType());
					} else if (Methods.isCreativeBlock(loc)) {
						String uuid = getUUID(loc);
						Methods.removeBlockFromDB(loc);
						loc.setX(loc.getX()-1);
						Methods.updateSQL("INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world,material,uuid,timestamp) VALUES (" + loc.getX() + "," + loc.getY() + "," + loc.getZ() + ",'" + loc.getWorld().getName() + "','" + block.getType().name() + "','" + uuid + "','" + System.currentTimeMillis() + "')");
					}
				}
				break;
			case UP:
				for (Block block : event.getBlocks()) {
					Location loc = block.getLocation();
					if (list.contains(block.getType())) {
						if (Main.blocksL.contains(loc)) {
							block.setType(Material.AIR);
							Methods.unsave(loc);
							Main.blocksL.remove(loc);
							Main.blocksM.remove(loc);
						} else {
							if (Methods.isCreativeBlock(loc)) {
								Methods.removeBlockFromDB(loc);
								block.setType(Material.AIR);
							}
						} continue;
					}
					if (Main.blocksL.contains(loc)) {
						Methods.unsave(loc);
						Main.blocksL.remove(loc);
						Main.blocksM.remove(loc);
						// UP shifts y up by one, so y=64 becomes y=65.
						loc.setY(loc.getY()+1);
						Main.blocksL.add(loc);
						Main.blocksM.put(loc, block.getType());
					} else if (Methods.isCreativeBlock(loc)) {
						String uuid = getUUID(loc);
						Methods.removeBlockFromDB(loc);
						loc.setY(loc.getY()+1);
						Methods.updateSQL("INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world,material,uuid,timestamp) VALUES (" + loc.getX() + "," + loc.getY() + "," + loc.getZ() + ",'" + loc.getWorld().getName() + "','" + block.getType().name() + "','" + uuid + "','" + System.currentTimeMillis() + "')");
					}
				}
				break;
			case DOWN:
				for (Block block : event.getBlocks()) {
					Location loc = block.getLocation();
					if (list.contains(block.getType())) {
						if (Main.blocksL.contains(loc)) {
							block.setType(Material.AIR);
							Methods.unsave(loc);
							Main.blocksL.remove(loc);
							Main.blocksM.remove(loc);
						} else {
							if (Methods.isCreativeBlock(loc)) {
								Methods.removeBlockFromDB(loc);
								block.setType(Material.AIR);
							}
						} continue;
					}
					if (Main.blocksL.contains(loc)) {
						Methods.unsave(loc);
						Main.blocksL.remove(loc);
						Main.blocksM.remove(loc);
						// DOWN shifts y down by one, so y=64 becomes y=63.
						loc.setY(loc.getY()-1);
						Main.blocksL.add(loc);
						Main.blocksM.put(loc, block.getType());
					} else if (Methods.isCreativeBlock(loc)) {
						String uuid = getUUID(loc);
						Methods.removeBlockFromDB(loc);
						loc.setY(loc.getY()-1);
						Methods.updateSQL("INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world,material,uuid,timestamp) VALUES (" + loc.getX() + "," + loc.getY() + "," + loc.getZ() + ",'" + loc.getWorld().getName() + "','" + block.getType().name() + "','" + uuid + "','" + System.currentTimeMillis() + "')");
					}
				}
				break;
			// BlockFace values other than the six axis directions land here and leave every record
			// and block as it was.
			default:
				break;
		}
	}
	
	/**
	 * Returns the uuid column of the row at exactly this x, y, z and world, or null when no row
	 * matches or any exception is thrown (its stack trace is printed). Coordinates are bound as
	 * doubles, so a row matches only if its stored values are equal to the block location's
	 * whole-number coordinates.
	 */
	private String getUUID(Location location) {
		try {
			// Only the table prefix is concatenated; the coordinates and world name are bound as
			// parameters.
			PreparedStatement stmt = Main.c.prepareStatement("SELECT * FROM " + Main.dbprefix + "blocks WHERE x=? AND y=? AND z=? AND world=?");
			stmt.setDouble(1, location.getX());
			stmt.setDouble(2, location.getY());
			stmt.setDouble(3, location.getZ());
			stmt.setString(4, location.getWorld().getName());
			ResultSet rs = stmt.executeQuery();
			int i = 0;
			String uuid = null;
			// read the value while the row is current, before the result set is closed
			while (rs.next()) {
				i++;
				uuid = rs.getString("uuid");
			} rs.close();
			stmt.close();
			// With several matching rows, uuid holds the value from the last row read. The counter
			// i only shows whether any row matched, so an empty result returns null even though
			// uuid is already null.
			if (i > 0) {
				return uuid;
			} else return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
