/*
 * Keeps a separate inventory for each game mode across sessions. On quit it stores the player's
 * game mode in the gamemodes table. It also stores the inventory and the four armor pieces,
 * encoded through Main's Base64 helpers, in the table for that mode. On join it reads the saved
 * mode back and, only when the current mode differs, loads the stored inventory for the current
 * mode in place of the one the player carries. Both handlers share the database, so the rows
 * written at quit are the ones join reads, and every table name starts with Main.dbprefix.
 */
package me.bravivik.creativecontrol;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class GameModeAtStartListener implements Listener{
	Plugin plugin;
	Connection c;
	GameModeAtStartListener(Main main, Connection connection){
		plugin = main;
		c=connection;
	}
	
	@EventHandler
	public void onPlayerLeave(final PlayerQuitEvent event){
		Player player = event.getPlayer();
		String uuid = player.getUniqueId().toString();
		
		String sql = "SELECT * FROM "+Main.dbprefix+"gamemodes WHERE uuid='"+event.getPlayer().getUniqueId()+"'";
		// A true result from Main.selectSqlQuery leads to an UPDATE of the existing row, otherwise
		// a new row is inserted; the same select-then-write step is used for the inventory tables
		// below.
		if(Main.selectSqlQuery(sql))
			sql = "UPDATE "+Main.dbprefix+"gamemodes SET gamemode = '"+event.getPlayer().getGameMode().name()+"' WHERE uuid = '"+event.getPlayer().getUniqueId()+"'";
		else
			sql = "INSERT INTO "+Main.dbprefix+"gamemodes (uuid,gamemode) VALUES ('"+event.getPlayer().getUniqueId()+"','"+event.getPlayer().getGameMode().name()+"')";			
		Main.insertSqlQuery(sql);
		

		
		// Creative maps to cInventories, while survival and adventure share sInventories.
		// Spectator has no inventory table, so nothing more is saved for it.
		String inv = "";
		if(player.getGameMode().compareTo(GameMode.CREATIVE)==0){
			inv = Main.dbprefix+"cInventories";
		}
		else if(player.getGameMode().compareTo(GameMode.SURVIVAL)==0 || player.getGameMode().compareTo(GameMode.ADVENTURE)==0){
			inv = Main.dbprefix+"sInventories";
		}
		else{
			return;
		}
		
		
		sql = "SELECT * FROM "+inv+" WHERE uuid = '"+uuid+"'";

		// The whole inventory and each armor piece are encoded separately because join restores
		// storage slots and armor through different calls.
		String inventory = Main.toBase64(player.getInventory());
		String boots = Main.itemToBase64(player.getInventory().getBoots());
		String leggings = Main.itemToBase64(player.getInventory().getLeggings());
		String chestplate = Main.itemToBase64(player.getInventory().getChestplate());
		String helmet = Main.itemToBase64(player.getInventory().getHelmet());

		// The row for this uuid in the mode's table is overwritten at each quit, so it always
		// holds the last inventory used in that mode.
		if(Main.selectSqlQuery(sql)){
			sql = "UPDATE "+inv+" SET inv = '"+inventory+"', boots = '"+boots+"', leggings = '"+leggings+"', chestplate = '"+chestplate+"', helmet = '"+helmet+"' WHERE uuid = '"+uuid+"'";
			Main.insertSqlQuery(sql);
		}
		else{
			sql = "INSERT INTO "+inv+" (uuid,inv,boots,leggings,chestplate,helmet) VALUES ('"+uuid+"','"+inventory+"','"+boots+"','"+leggings+"','"+chestplate+"','"+helmet+"')";
			Main.insertSqlQuery(sql);
		}
		
	}
	
	
	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent event){
		Player player = event.getPlayer();
		
		String uuid = player.getUniqueId().toString();
		
		String sql = "SELECT * FROM "+Main.dbprefix+"gamemodes WHERE uuid='"+event.getPlayer().getUniqueId()+"'";
		
		
		// A player with no saved mode row, such as one joining for the first time, keeps the
		// inventory they have.
		if(Main.selectSqlQuery(sql)){
			Statement stmt = null;
			ResultSet rs = null;
			
			GameMode gm = null;
			
			try {	  		    
			    stmt = c.createStatement();			    
			    rs = stmt.executeQuery(sql);
			

				// Each row read overwrites gm, so the last row wins.
				while(rs.next()){
					gm = GameMode.valueOf(rs.getString("gamemode"));
				}
				rs.close();
			}catch (SQLException e) {e.printStackTrace();}
			
			
			// Inventories are swapped only when the mode differs from the one saved at quit. The
			// table is chosen by the current mode; spectator has none, so it keeps what it has.
			if(player.getGameMode().compareTo(gm)!=0 && player.getGameMode().compareTo(GameMode.SPECTATOR)!=0){
				String tableSelect = "";
				if(player.getGameMode().compareTo(GameMode.SURVIVAL)==0 || player.getGameMode().compareTo(GameMode.ADVENTURE)==0){
					tableSelect = Main.dbprefix+"sInventories";
				}
				else if(player.getGameMode().compareTo(GameMode.CREATIVE)==0){
					tableSelect = Main.dbprefix+"cInventories";
				}
				
				
				// Example: a player quits in survival, so gm is SURVIVAL, and rejoins in creative;
				// the row read here is the cInventories one saved when they last quit in creative.
				sql = "SELECT * FROM "+tableSelect+" WHERE uuid = '"+uuid+"'";
				

				rs = null;
				
				// Running a new query on the same Statement closes its earlier ResultSet. If the query
				// fails, the inventory is left as it is.
				try { rs = stmt.executeQuery(sql);}catch (SQLException e) {
					e.printStackTrace();
					try { stmt.close();} catch (SQLException e1) {e1.printStackTrace();}
					return;
				}
				
				// i counts the rows found for this uuid: one restores the inventory, none empties
				// it, and more than one only logs a message.
				int i = 0;
				String boots="";
				String leggings="";
				String chestplate="";
				String helmet="";
				String inv="";
				
				
				try {while(rs.next()){
						i++;
						inv = rs.getString("inv");
						boots = rs.getString("boots");
						leggings = rs.getString("leggings");
						chestplate = rs.getString("chestplate");
						helmet = rs.getString("helmet");
				}
				rs.close();
				}
				catch (SQLException e) {e.printStackTrace();}
				
				
				if(i==1){
					Inventory inventory = null;					
					try {
						inventory = Main.fromBase64(inv);
					} catch (IOException e) {
						e.printStackTrace();
					}		

					PlayerInventory playerInventory = player.getInventory();
					// Clearing first leaves any armor slot empty when decoding that armor throws
					// partway.
					playerInventory.clear();
					
					// Slots 0 to 35 are the hotbar and main storage of a player inventory; armor
					// is restored separately below.
					for(int j=0; j<36; j++){
						player.getInventory().setItem(j, inventory.getItem(j));
					}
		
					try {
						player.getInventory().setBoots(Main.itemFromBase64(boots));
						player.getInventory().setLeggings(Main.itemFromBase64(leggings));
						player.getInventory().setChestplate(Main.itemFromBase64(chestplate));
						player.getInventory().setHelmet(Main.itemFromBase64(helmet));
					} catch (IOException e) {e.printStackTrace();}
					
					
				}
				else if(i!=0){
					plugin.getServer().getConsoleSender().sendMessage(Main.prefix+" Error 2 or more inventories for one player in a table "+tableSelect+"! Delete creativecontrol.db and reload server!");
				}
				else{
					// With no saved row for the current mode, the player starts that mode with an
					// empty inventory.
					player.getInventory().clear();
				}

				
			}
			// Closes the statement opened for the game mode query, whether or not the inventory
			// step ran.
			try { stmt.close();} catch (SQLException e) {e.printStackTrace();}
		}
	}
}
