/*
 * Tracks minecarts that creative players place on rails, follows them as they move, and clears
 * their records when a player breaks them. onRailClick records the clicked rail in placed.
 * onVehicleCreate matches a new vehicle's rounded position to a recorded rail and registers it in
 * Main.minecarts and Main.minecartsL. onVehicleMove re-keys those records, and onVehicleDestroy
 * removes them along with any matching database row.
 */
package me.bravivik.creativecontrol.Listeners;

import java.util.ArrayList;
import java.util.List;

import me.bravivik.creativecontrol.Main;
import me.bravivik.creativecontrol.Methods;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;

public class MinecartListener implements Listener {
	
	/**
	 * Block locations of rails right-clicked with a minecart item by a creative player without a
	 * bypass permission.
	 */
	public static List<Location> placed = new ArrayList<Location>();
	
	static List<Material> rails = new ArrayList<Material>();
	static List<Material> minecarts = new ArrayList<Material>();
	public MinecartListener() {
		rails.add(Material.RAILS);
		rails.add(Material.DETECTOR_RAIL);
		rails.add(Material.ACTIVATOR_RAIL);
		rails.add(Material.POWERED_RAIL);
		
		minecarts.add(Material.MINECART);
		minecarts.add(Material.COMMAND_MINECART);
		minecarts.add(Material.EXPLOSIVE_MINECART);
		minecarts.add(Material.HOPPER_MINECART);
		minecarts.add(Material.POWERED_MINECART);
		minecarts.add(Material.STORAGE_MINECART);
	}
	@EventHandler
	public void onRailClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		 if (p.getGameMode() != GameMode.CREATIVE)
             return;
		 if (p.hasPermission("cc.bypass.minecarts.place") || p.hasPermission("cc.bypass.*") || p.hasPermission("cc.*"))
			 return;
	     if (Main.excluded.contains(p.getLocation().getWorld().getName()))
	    	 return;
		 // Only right-clicks on a block get past here, so getClickedBlock has a block to read.
		 if(e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		 Material clicked = e.getClickedBlock().getType();
		 Material hand = e.getPlayer().getItemInHand().getType();
		 if (rails.contains(clicked) && minecarts.contains(hand))
			 placed.add(e.getClickedBlock().getLocation());
	}
	@EventHandler
	public void onVehicleCreate(VehicleCreateEvent e) {
		Location location = e.getVehicle().getLocation();
		// Entity.getLocation returns a copy, so this rounding does not move the vehicle. Example:
		// a cart at 10.5, 64.0, 20.5 gives 10, 64, 20, the rail it sits on, since 10.4 rounds to
		// 10 and 19.5 to 20.
		location.setX(Math.round(location.getX() - 0.1));
	    location.setY(Math.round(location.getY()));
	    location.setZ(Math.round(location.getZ() - 1));
	    if (placed.contains(location)) {
	    	// Keyed by the current position and valued by the spawn position, which later moves
	    	// keep.
	    	Main.minecarts.put(e.getVehicle().getLocation(), e.getVehicle().getLocation());
	    	Main.minecartsL.add(e.getVehicle().getLocation());
	    }
	}
	@EventHandler
	public void onVehicleMove(VehicleMoveEvent e) {
		// The entry is found only when the from location equals a stored key exactly.
		if (Main.minecarts.containsKey(e.getFrom())) {
			Location loc = Main.minecarts.get(e.getFrom());
			Main.minecartsL.remove(e.getFrom());
			Main.minecartsL.add(e.getTo());
			Main.minecarts.remove(e.getFrom());
			Main.minecarts.put(e.getTo(), loc);
		}
	}
	@EventHandler
	public void onVehicleDestroy(VehicleDestroyEvent e) {
		if((e.getAttacker() instanceof Player)){
			Player p = (Player) e.getAttacker();
			if (p.hasPermission("cc.bypass.minecarts.break") || p.hasPermission("cc.bypass.*") || p.hasPermission("cc.*"))
				 return;
			if (Main.excluded.contains(p.getLocation().getWorld().getName()))
		    	 return;
		    if (Main.minecarts.containsKey(e.getVehicle().getLocation())) {
		        Main.minecarts.remove(e.getVehicle().getLocation());
		        Main.minecartsL.remove(e.getVehicle().getLocation());
		        // When a non-creative player breaks a tracked cart, the event is cancelled and the
		        // cart entity removed directly, so the break yields no cart item.
		        if (p.getGameMode() != GameMode.CREATIVE) {
		        	   e.setCancelled(true);
		               e.getVehicle().remove();
		               Methods.send(p, "minecart");
		        }
		        Location location = e.getVehicle().getLocation();
		        // The row is matched on world name and exact coordinates, and the DELETE runs only
		        // when Methods.selectSQL returns above zero.
		        if (Methods.selectSQL("SELECT * FROM " + Main.dbprefix + "minecarts WHERE world='" + location.getWorld().getName() + "' AND x=" + location.getX() + " AND y=" + location.getY() + " AND z=" + location.getZ()) > 0)
		                Methods.updateSQL("DELETE FROM " + Main.dbprefix + "minecarts WHERE world='" + location.getWorld().getName() + "' AND x=" + location.getX() + " AND y=" + location.getY() + " AND z=" + location.getZ());
		        // Lowered once per tracked cart removed, and never below zero.
		        if (Main.mIndex > 0) 
		        	Main.mIndex--;
		    }
		}
	}
}
