/*
 * Marks minecarts that creative players place on rails so that survival players breaking them get
 * them removed instead of destroyed normally. A right-click with a minecart item on a rail by a
 * creative player without a bypass permission records the rail's coordinates and the player's
 * name. The next vehicle created near those coordinates is stored with its exact location in the
 * minecarts table. Each vehicle move rewrites the stored location so it keeps matching. When a
 * survival player destroys a vehicle whose location is in the table, its row is deleted and the
 * vehicle is removed with the event cancelled.
 */
package me.bravivik.creativecontrol;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.plugin.Plugin;

public class MinecartProtectionListener implements Listener {
	
	Plugin plugin;
	Connection c;
	MinecartProtectionListener(Main main, Connection connection){
		plugin = main;
		c=connection;	
	}
	
	/**
	 * Each map is keyed by one coordinate alone and holds the clicking player's name. A later
	 * click at the same x, y or z overwrites that entry, and a lookup tests the three maps
	 * independently.
	 */
	HashMap<Double, String> xvehicles = new HashMap<Double, String>();
	HashMap<Double, String> yvehicles = new HashMap<Double, String>();
	HashMap<Double, String> zvehicles = new HashMap<Double, String>();
	List<Double> clickedRail = new ArrayList<Double>();
	List<Double> cartRail = new ArrayList<Double>();
	
	@EventHandler
	public void onRailClick(PlayerInteractEvent event){
		Player player = event.getPlayer();
		
		Block block = player.getTargetBlock((Set<Material>) null, 10);
		
		if(player.getGameMode().compareTo(GameMode.CREATIVE)==0){
			if((block.getType().compareTo(Material.RAILS)==0 
					|| block.getType().compareTo(Material.DETECTOR_RAIL)==0 
					|| block.getType().compareTo(Material.ACTIVATOR_RAIL)==0 
					|| block.getType().compareTo(Material.POWERED_RAIL)==0) 
					&& (player.getInventory().getItemInHand().getType().compareTo(Material.MINECART)==0 
					|| player.getInventory().getItemInHand().getType().compareTo(Material.COMMAND_MINECART)==0 
					|| player.getInventory().getItemInHand().getType().compareTo(Material.EXPLOSIVE_MINECART)==0 
					|| player.getInventory().getItemInHand().getType().compareTo(Material.HOPPER_MINECART)==0 
					|| player.getInventory().getItemInHand().getType().compareTo(Material.POWERED_MINECART)==0 
					|| player.getInventory().getItemInHand().getType().compareTo(Material.STORAGE_MINECART)==0) 
					&& !player.hasPermission("cc.bypass.place") && !player.hasPermission("cc.bypass.*") && !player.hasPermission("cc.*")){
				// clickedRail is reused as scratch storage for each qualifying click.
				clickedRail.clear();
				clickedRail.add(block.getLocation().getX());
				clickedRail.add(block.getLocation().getY());
				clickedRail.add(block.getLocation().getZ());			
				xvehicles.put(clickedRail.get(0), player.getName());
				yvehicles.put(clickedRail.get(1), player.getName());
				zvehicles.put(clickedRail.get(2), player.getName());
			}
		}
		
	}
	
	
	@EventHandler
	public void onVehicleCreate(VehicleCreateEvent event){
		try {
			TimeUnit.MILLISECONDS.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Vehicle vehicle = event.getVehicle();
		
		
		// The offsets turn a cart position back into its rail block's corner. For a cart at (10.5,
		// 64.0625, 20.5), x = round(10.4) = 10, y = round(64.0625) = 64 and z = round(19.5) = 20,
		// which is the block location (10, 64, 20) that onRailClick stored.
		long x = Math.round(vehicle.getLocation().getX()-0.1);
		long y = Math.round(vehicle.getLocation().getY());
		long z = Math.round(vehicle.getLocation().getZ()-1);
		
		
		cartRail.clear();
		// The longs are converted to Double so they equal the map keys, which came from block
		// locations such as 10.0.
		cartRail.add( Long.valueOf(x).doubleValue() );
		cartRail.add( Long.valueOf(y).doubleValue() );
		cartRail.add( Long.valueOf(z).doubleValue() );

	
		
		if((xvehicles.containsKey(cartRail.get(0)) && (yvehicles.containsKey(cartRail.get(1))) && (zvehicles.containsKey(cartRail.get(2))))){
	
			// The name is taken from the x map only.
			Player player = plugin.getServer().getPlayer(xvehicles.get(cartRail.get(0)));
			
			if(player.getGameMode().compareTo(GameMode.CREATIVE)==0){
				// The exact, unrounded coordinates are stored because the move and destroy
				// handlers compare against exact doubles.
				String sql = "INSERT INTO "+Main.dbprefix+"minecarts (world,x,y,z) VALUES ('"+vehicle.getLocation().getWorld().getName()+"','"+vehicle.getLocation().getX()+"','"+vehicle.getLocation().getY()+"','"+vehicle.getLocation().getZ()+"')";
				Main.insertSqlQuery(sql);
				// Entries are cleared only when the stored player is still in creative.
				xvehicles.remove(cartRail.get(0));
				yvehicles.remove(cartRail.get(1));
				zvehicles.remove(cartRail.get(2));
			}
		
		}
	}
	
	@EventHandler
	public void onVehicleMove(final VehicleMoveEvent event){	
		Location from = event.getFrom();
		Location to = event.getTo();
		
		double fx = from.getX();
		double fy = from.getY();
		double fz = from.getZ();
		
		double tx = to.getX();
		double ty = to.getY();
		double tz = to.getZ();
		
		// This runs for every moving vehicle; only a row whose world and old coordinates match
		// exactly is rewritten. That keeps the stored location in step with a tracked cart so a
		// later destroy finds it. The statement is sent through Main.deleteSqlQuery.
		String sql = "UPDATE "+Main.dbprefix+"minecarts SET x='"+tx+"', y='"+ty+"', z='"+tz+"' WHERE world='"+from.getWorld().getName()+"' AND x='"+fx+"' AND y='"+fy+"' AND z='"+fz+"'";
		Main.deleteSqlQuery(sql);
		
	}
	
	
	
	@EventHandler
	public void onVehicleDestroy(VehicleDestroyEvent event){
		Location loc = event.getVehicle().getLocation();
		
		// Only destruction by a player in survival is handled; adventure players and non-player
		// causes go through normally.
		if(event.getAttacker() instanceof Player){

			Player player = (Player) event.getAttacker();
			if(player.getGameMode().compareTo(GameMode.SURVIVAL)==0){
				String world = loc.getWorld().getName();
				double x = loc.getX();
				double y = loc.getY();
				double z = loc.getZ();
					
				Statement stmt = null;
				ResultSet rs = null;
				
				String sql = "SELECT * FROM "+Main.dbprefix+"minecarts WHERE world ='"+world+"' AND x = '"+x+"' AND y = '"+y+"' AND z = '"+z+"'";
				
				try {stmt = c.createStatement();} catch (SQLException e) {e.printStackTrace();}

				try {rs = stmt.executeQuery(sql);} catch (SQLException e) {e.printStackTrace();}
				
				// i counts table rows at the vehicle's exact location; any count above zero marks
				// it as a tracked cart.
				int i = 0;
				
				try {while(rs.next()) { i++; }
				rs.close();
				} catch (SQLException e) {e.printStackTrace();}
				try { stmt.close();} catch (SQLException e) {e.printStackTrace();}
				
				if(i>0){
					sql = "DELETE FROM "+Main.dbprefix+"minecarts WHERE world='"+world+"' AND x='"+x+"' AND y='"+y+"' AND z='"+z+"'";		
					Main.deleteSqlQuery(sql);
					// The vehicle is removed directly and the destroy event cancelled, so normal
					// destruction does not take place.
					event.getVehicle().remove();
					
		            
		            event.setCancelled(true);
		            
		            if(!player.hasPermission("cc.getdrop") && !player.hasPermission("cc.*")){ //notify players without the drop permission
		            	player.sendMessage(Main.prefix + " "+Main.messages.getString("minecart"));
		            }
				}
				
			}
			
		}
		
	}
}
