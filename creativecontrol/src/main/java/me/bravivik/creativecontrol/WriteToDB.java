/*
 * Copies tracked state from shared static collections in Main into database tables as a Bukkit
 * task, in three parts: minecart locations, per-player inventories for three game modes, and item
 * frame locations. The location lists are walked from the indexes Main.mIndex and Main.iIndex,
 * which advance per entry, so each run handles only entries appended since the last run.
 * Inventories are compared with the stored row and written only when new or changed. Each part
 * logs a count to the console only when it wrote something, using the singular noun when the count
 * is one.
 */
package me.bravivik.creativecontrol;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

public class WriteToDB extends BukkitRunnable {

	public void run() {
		int logged = 0;
		String unit = "minecarts";
		// With mIndex at 3 and five entries, entries 3 and 4 are written and mIndex ends at 5, so
		// the next run starts after them.
		for(Location location : Main.minecartsL.subList(Main.mIndex, Main.minecartsL.size())) {
			Main.mIndex++;
			// Any row at the saved location is removed, and a row for the current location is
			// inserted in its place.
			Location savedLocation = Main.minecarts.get(location);
			// The old row is looked up by the location mapped to this entry in Main.minecarts,
			// matching the world name and exact x, y and z.
			if(Methods.selectSQL("SELECT * FROM `" + Main.dbprefix + "minecarts` WHERE world='" + savedLocation.getWorld().getName() + "' AND x=" + savedLocation.getX() + " AND y=" + savedLocation.getY() + " AND z=" + savedLocation.getZ()) > 0) {
				Methods.updateSQL("DELETE FROM `" + Main.dbprefix + "minecarts` WHERE world='" + savedLocation.getWorld().getName() + "' AND x=" + savedLocation.getX() + " AND y=" + savedLocation.getY() + " AND z=" + savedLocation.getZ());
			}
			logged++;
			// The new row uses the list entry itself, not the saved location.
			Methods.updateSQL("INSERT INTO `" + Main.dbprefix + "minecarts` (world,x,y,z) VALUES ('" + location.getWorld().getName() + "'," + location.getX() + "," + location.getY() + "," + location.getZ() + ")");
		}
		// A count of 1 prints "Logged 1 minecart!"; a count of 0 prints nothing.
		if(logged==1) {
			unit = "minecart";
		}
		if(logged>0) {
			Methods.console(Main.prefix + "&cLogging minecarts into database...");
			Methods.console(Main.prefix + "&6Logged &a" + logged + " &6" + unit + "!");
		}
		// The counts include only rows that were inserted or whose inventory or armor changed.
		int sCount = 0, cCount = 0, aCount = 0;
		// unit is reused for the adventure noun, while sUnit and cUnit hold the survival and
		// creative nouns.
		unit = "inventories";
		String sUnit = "inventories", cUnit = "inventories";
		// A single try covers all three passes, so an exception in one stops the rest, while
		// counts gathered so far are still reported below.
		try {
			for(String uuid : Main.sInventory.keySet()) {
				String inv = Main.sInventory.get(uuid);
				String armor = Main.sArmor.get(uuid);
				PreparedStatement stmt = Main.c.prepareStatement("SELECT * FROM `" + Main.dbprefix + "inventories` WHERE uuid=? AND gamemode='SURVIVAL'");
				stmt.setString(1, uuid);
				ResultSet rs = stmt.executeQuery();
				// Only the first row for this uuid and game mode is compared.
				if(rs.next()) {
					String inv2 = rs.getString("inventory");
					String armor2 = rs.getString("armor");
					// The row is rewritten and counted when the inventory or the armor differs.
					if(!(inv2.equals(inv)) || !(armor2.equals(armor))) {
						sCount++;
						// Values bind in the order inventory, armor, uuid, matching the
						// placeholders in the SET and WHERE clauses.
						update("UPDATE `" + Main.dbprefix + "inventories` SET inventory=?, armor=? WHERE uuid=? AND gamemode='SURVIVAL'", inv, armor, uuid);
					}
				}else {
					sCount++;
					// The game mode is a literal in the SQL, so only uuid, inventory and armor are
					// bound.
					update("INSERT INTO `" + Main.dbprefix + "inventories` (uuid,gamemode,inventory,armor) VALUES (?,'SURVIVAL',?,?)", uuid, inv, armor);
				}
				rs.close();
				stmt.close();
			}
			if(sCount == 1) {
				sUnit = "inventory";
			}
			// Same steps as the survival pass, using the creative maps and game mode.
			for(String uuid : Main.cInventory.keySet()) {
				String inv = Main.cInventory.get(uuid);
				String armor = Main.cArmor.get(uuid);
				PreparedStatement stmt = Main.c.prepareStatement("SELECT * FROM `" + Main.dbprefix + "inventories` WHERE uuid=? AND gamemode='CREATIVE'");
				stmt.setString(1, uuid);
				ResultSet rs = stmt.executeQuery();
				
				if(rs.next()) {
					String inv2 = rs.getString("inventory");
					String armor2 = rs.getString("armor");
					if(!(inv2.equals(inv)) || !(armor2.equals(armor))) {
						cCount++;
						update("UPDATE `" + Main.dbprefix + "inventories` SET inventory=?, armor=? WHERE uuid=? AND gamemode='CREATIVE'", inv, armor, uuid);
					}
				}else {
					cCount++;
					update("INSERT INTO `" + Main.dbprefix + "inventories` (uuid,gamemode,inventory,armor) VALUES (?,'CREATIVE',?,?)", uuid, inv, armor);
				}
				rs.close();
				stmt.close();
			}
			if(cCount == 1) {
				cUnit = "inventory";
			}
			// Same steps again for adventure; its noun goes into unit.
			for(String uuid : Main.aInventory.keySet()) {
				String inv = Main.aInventory.get(uuid);
				String armor = Main.aArmor.get(uuid);
				PreparedStatement stmt = Main.c.prepareStatement("SELECT * FROM `" + Main.dbprefix + "inventories` WHERE uuid=? AND gamemode='ADVENTURE'");
				stmt.setString(1, uuid);
				ResultSet rs = stmt.executeQuery();
				
				if(rs.next()) {
					String inv2 = rs.getString("inventory");
					String armor2 = rs.getString("armor");
					if(!(inv2.equals(inv)) || !(armor2.equals(armor))) {
						aCount++;
						update("UPDATE `" + Main.dbprefix + "inventories` SET inventory=?, armor=? WHERE uuid=? AND gamemode='ADVENTURE'", inv, armor, uuid);
					}
				}else {
					aCount++;
					update("INSERT INTO `" + Main.dbprefix + "inventories` (uuid,gamemode,inventory,armor) VALUES (?,'ADVENTURE',?,?)", uuid, inv, armor);
				}
				rs.close();
				stmt.close();
			}
			if(aCount == 1) {
				unit = "inventory";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		if(sCount>0 || cCount>0 || aCount>0) {
			Methods.console(Main.prefix + "&cLogging inventories into database...");
			// Counts of 1, 0 and 2 give "1 survival inventory, 0 creative inventories and 2
			// adventure inventories".
			Methods.console(Main.prefix + "&6Logged &a" + sCount + " survival &6" + sUnit + ", &a" + cCount + " creative &6" + cUnit + " and &a" + aCount + " adventure &6" + unit + "!");
		}
		
		logged = 0;
		unit = "itemframes";
		// Walks from iIndex the same way the minecart loop walks from mIndex.
		for(Location location : Main.itemFrames.subList(Main.iIndex, Main.itemFrames.size())) {
			Main.iIndex++;
			// Unlike the minecarts, the row is deleted at the same location that is then inserted,
			// so it is replaced in place.
			if(Methods.selectSQL("SELECT * FROM `" + Main.dbprefix + "itemframes` WHERE world='" + location.getWorld().getName() + "' AND x=" + location.getX() + " AND y=" + location.getY() + " AND z=" + location.getZ()) > 0) {
				Methods.updateSQL("DELETE FROM `" + Main.dbprefix + "itemframes` WHERE world='" + location.getWorld().getName() + "' AND x=" + location.getX() + " AND y=" + location.getY() + " AND z=" + location.getZ());
			}
			logged++;
			Methods.updateSQL("INSERT INTO `" + Main.dbprefix + "itemframes` (world,x,y,z) VALUES ('" + location.getWorld().getName() + "'," + location.getX() + "," + location.getY() + "," + location.getZ() + ")");
		}
		if(logged==1) {
			unit = "itemframe";
		}
		if(logged>0) {
			Methods.console(Main.prefix + "&cLogging itemframes into database...");
			Methods.console(Main.prefix + "&6Logged &a" + logged + " &6" + unit + "!");
		}
	}

	/**
	 * Binds each value as a string to the 1-based placeholders in order. An SQLException is
	 * printed and not rethrown, so the caller's count still includes the row.
	 */
	private void update(String sql, String... values) {
		try {
			PreparedStatement ps = Main.c.prepareStatement(sql);
			for(int n = 0; n < values.length; n++) {
				ps.setString(n + 1, values[n]);
			}
			ps.executeUpdate();
			ps.close();
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}

}
