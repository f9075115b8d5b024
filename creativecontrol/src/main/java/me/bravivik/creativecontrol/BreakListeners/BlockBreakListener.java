/*
 * Handles breaks of blocks that are tracked as creative-placed: they vanish without the normal
 * break, and their tracking records are cleared. blockBreak checks the broken block against
 * Main.blocksL and Main.blocksM, falling back to Methods.isCreativeBlock. It then does the same
 * for the block directly above when that block's material is in breakable. Each removal needs
 * canBuild to pass, and the in-memory path also drops the location from blocksT and blocksO and
 * lowers Main.bIndex, keeping these collections and the counter in step.
 */
package me.bravivik.creativecontrol.BreakListeners;

import java.util.ArrayList;
import java.util.List;

import me.bravivik.creativecontrol.Main;
import me.bravivik.creativecontrol.Methods;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockBreakListener implements Listener {
	/**
	 * Materials accepted by the check on the block above; filled once in the constructor.
	 */
	List<Material> breakable = new ArrayList<Material>();
	JavaPlugin plugin;
	PluginManager pm;

	public BlockBreakListener(JavaPlugin pl, PluginManager pluginManager) {
		breakable.add(Material.SAPLING);
		breakable.add(Material.YELLOW_FLOWER);
		breakable.add(Material.RED_ROSE);
		breakable.add(Material.DOUBLE_PLANT);
		breakable.add(Material.TORCH);
		breakable.add(Material.BROWN_MUSHROOM);
		breakable.add(Material.RED_MUSHROOM);
		breakable.add(Material.LONG_GRASS);
		breakable.add(Material.DEAD_BUSH);
		breakable.add(Material.SIGN);
		breakable.add(Material.FLOWER_POT);
		breakable.add(Material.BANNER);
		breakable.add(Material.LEVER);
		breakable.add(Material.REDSTONE_TORCH_OFF);
		breakable.add(Material.REDSTONE_TORCH_ON);
		breakable.add(Material.REDSTONE_WIRE);
		breakable.add(Material.WOOD_PLATE);
		breakable.add(Material.STONE_PLATE);
		breakable.add(Material.IRON_PLATE);
		breakable.add(Material.GOLD_PLATE);
		breakable.add(Material.STONE_BUTTON);
		breakable.add(Material.WOOD_BUTTON);
		breakable.add(Material.REDSTONE_COMPARATOR_ON);
		breakable.add(Material.REDSTONE_COMPARATOR_OFF);
		breakable.add(Material.ACACIA_DOOR);
		breakable.add(Material.SPRUCE_DOOR);
		breakable.add(Material.DARK_OAK_DOOR);
		breakable.add(Material.BIRCH_DOOR);
		breakable.add(Material.IRON_DOOR);
		breakable.add(Material.JUNGLE_DOOR);
		breakable.add(Material.WOOD_DOOR);
		breakable.add(Material.WOODEN_DOOR);
		breakable.add(Material.ACTIVATOR_RAIL);
		breakable.add(Material.DETECTOR_RAIL);
		breakable.add(Material.POWERED_RAIL);
		breakable.add(Material.RAILS);
		plugin = pl;
		pm = pluginManager;
	}

	/**
	 * LOWEST priority makes this handler run before higher-priority handlers of the same event.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void blockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		// Any of these permissions, or a world name in Main.excluded, skips all handling; the
		// world checked is the one the player stands in, not the block's.
		if (player.hasPermission("cc.bypass.break") || player.hasPermission("cc.bypass.*")
				|| player.hasPermission("cc.*") || Main.excluded.contains(player.getLocation().getWorld().getName())) return;
		Location loc = event.getBlock().getLocation();
		// An entry counts only while the material stored for it still matches the block; e.g. a
		// location stored with one material that now holds another goes to the isCreativeBlock
		// branch instead.
		if (Main.blocksL.contains(loc) && loc.getBlock().getType() == Main.blocksM.get(loc)) {
			if (canBuild(loc, player, loc.getBlock())) {
				if (player.getGameMode() == GameMode.SURVIVAL) {
					// In survival the event is cancelled and the block set to AIR, so the block is
					// removed without the normal break and its drops; in other modes the break
					// proceeds and only the records are cleared.
					Methods.send(player, "blockbreak");
					if (!event.isCancelled()) {
						event.setCancelled(true);
						event.getBlock().setType(Material.AIR);
					}
				}
				// The guard stops bIndex at zero.
				if (Main.bIndex > 0) Main.bIndex--;
				Main.blocksL.remove(loc);
				Main.blocksM.remove(loc);
				Main.blocksT.remove(loc);
				Main.blocksO.remove(loc);
				Methods.removeBlockFromDB(loc);
			}
		} else if (Methods.isCreativeBlock(loc)) {
			if (canBuild(loc, player, loc.getBlock())) {
				if (player.getGameMode() == GameMode.SURVIVAL) {
					Methods.send(player, "blockbreak");
					if (!event.isCancelled()) {
						event.setCancelled(true);
						event.getBlock().setType(Material.AIR);
					}
				}
				Methods.removeBlockFromDB(loc);
			}
		}
		// setY changes this Location in place, so from here on loc names the block directly above
		// the broken one.
		loc.setY(loc.getY() + 1.0D);
		// For the upper block the game mode is not checked: a matching tracked block loses its
		// records and is set to AIR in any mode.
		if (Main.blocksL.contains(loc) && loc.getBlock().getType() == Main.blocksM.get(loc)
				&& breakable.contains(loc.getBlock().getType())) {
			if (canBuild(loc, player, loc.getBlock())) {
				if (Main.bIndex > 0) Main.bIndex--;
				Main.blocksL.remove(loc);
				Main.blocksM.remove(loc);
				Main.blocksT.remove(loc);
				Main.blocksO.remove(loc);
				Methods.removeBlockFromDB(loc);
				loc.getBlock().setType(Material.AIR);
			}
		} else if (Methods.isCreativeBlock(loc) && breakable.contains(loc.getBlock().getType())) {
			if (canBuild(loc, player, loc.getBlock())) {
				loc.getBlock().setType(Material.AIR);
				Methods.removeBlockFromDB(loc);
			}
		}
	}

	/**
	 * Starts as true, so a break is allowed when no protection plugin is loaded; each loaded
	 * plugin must then allow it too, so one denial is enough to refuse it.
	 */
	boolean canBuild(Location loc, Player player, Block block) {
		boolean can = true;
		// &= evaluates its right side even after a denial, so every present check still runs.
		if (Main.wg != null) can &= CheckWG.wg(player, loc, pm);
		if (Main.res != null) can &= CheckRes.res(player, loc);
		if (Main.towny != null) can &= CheckTowny.towny(player, block);
		if (Main.factions != null) can &= CheckFactions.faction(player, loc);
		if (Main.griefprevention != null) can &= CheckGriefPrevention.griefPrevention(player, block);
		return can;
	}
}
