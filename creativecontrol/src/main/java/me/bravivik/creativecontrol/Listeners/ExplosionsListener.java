/*
 * When an entity explodes outside an excluded world, each blown-up block tracked in Main.blocksL
 * is set to air and its entries leave Main.blocksL and Main.blocksM.
 */
package me.bravivik.creativecontrol.Listeners;

import me.bravivik.creativecontrol.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class ExplosionsListener implements Listener {

	@EventHandler
	public void onEntityExplode(EntityExplodeEvent e) {
		Entity en = e.getEntity();
		if (Main.excluded.contains(en.getLocation().getWorld().getName()))
			return;
		for (Block b : e.blockList()) {
			Location loc = b.getLocation();
			if (Main.blocksL.contains(loc)) {
				Main.blocksL.remove(loc);
				Main.blocksM.remove(loc);
				// Lowered once per tracked block removed, and never below zero.
				if (Main.bIndex > 0) Main.bIndex--;
				b.setType(Material.AIR);
			}
		}
	}
}
