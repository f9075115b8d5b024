package me.bravivik.creativecontrol;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Scheduled task that writes the in-memory minecart, inventory and item frame records to the
 * database. Each run handles only list entries added since the previous run, tracked by
 * Main.mIndex and Main.iIndex.
 */
public class WriteToDB extends BukkitRunnable {

	public void run() {
		int i = 0;
		String s = "minecarts";
		// Starts after the entries written by earlier runs. For example, with 5 entries and mIndex
		// 3, this run writes entries 3 and 4 and leaves mIndex at 5. The subList is taken once, so
		// bumping the index inside the loop does not change this iteration.
		for(Location l : Main.minecartsL.subList(Main.mIndex, Main.minecartsL.size())) {
			Main.mIndex++;
			// Any row at the mapped location lp is removed, and a row for l is inserted in its
			// place.
			Location lp = Main.minecarts.get(l);
			if(Methods.selectSQL("SELECT * FROM `" + Main.dbprefix + "minecarts` WHERE world='" + lp.getWorld().getName() + "' AND x=" + lp.getX() + " AND y=" + lp.getY() + " AND z=" + lp.getZ()) > 0) {
				Methods.updateSQL("DELETE FROM `" + Main.dbprefix + "minecarts` WHERE world='" + lp.getWorld().getName() + "' AND x=" + lp.getX() + " AND y=" + lp.getY() + " AND z=" + lp.getZ());
			}
			i++;
			Methods.updateSQL("INSERT INTO `" + Main.dbprefix + "minecarts` (world,x,y,z) VALUES ('" + l.getWorld().getName() + "'," + l.getX() + "," + l.getY() + "," + l.getZ() + ")");
		}
		// Singular noun for the log line when exactly one was written.
		if(i==1) {
			s = "minecart";
		}
		if(i>0) {
			Methods.console(Main.prefix + "&cLogging minecarts into database...");
			Methods.console(Main.prefix + "&6Logged &a" + i + " &6" + s + "!");
		}
		int s1 = 0, c1 = 0, a1 = 0;
		// s is reused for the adventure noun, while s2 and s3 hold the survival and creative
		// nouns.
		s = "inventories";
		String s2 = "inventories", s3 = "inventories";
		try {
			for(String us : Main.sInventory.keySet()) {
				String inv = Main.sInventory.get(us);
				String arm = Main.sArmor.get(us);
				PreparedStatement stmt = Main.c.prepareStatement("SELECT * FROM `" + Main.dbprefix + "inventories` WHERE uuid=? AND gamemode='SURVIVAL'");
				stmt.setString(1, us);
				ResultSet rs = stmt.executeQuery();
				if(rs.next()) {
					String invb = rs.getString("inventory");
					String armb = rs.getString("armor");
					// The row is rewritten and counted when the inventory or the armor differs.
					if(!(invb.equals(inv)) || !(armb.equals(arm))) {
						s1++;
						update("UPDATE `" + Main.dbprefix + "inventories` SET inventory=?, armor=? WHERE uuid=? AND gamemode='SURVIVAL'", inv, arm, us);
					}
				}else {
					// There is no stored row for this player and mode yet, so it is inserted and
					// counted.
					s1++;
					update("INSERT INTO `" + Main.dbprefix + "inventories` (uuid,gamemode,inventory,armor) VALUES (?,'SURVIVAL',?,?)", us, inv, arm);
				}
				rs.close();
				stmt.close();
			}
			if(s1 == 1) {
				s2 = "inventory";
			}
			for(String uc : Main.cInventory.keySet()) {
				String inv = Main.cInventory.get(uc);
				String arm = Main.cArmor.get(uc);
				PreparedStatement stmt = Main.c.prepareStatement("SELECT * FROM `" + Main.dbprefix + "inventories` WHERE uuid=? AND gamemode='CREATIVE'");
				stmt.setString(1, uc);
				ResultSet rs = stmt.executeQuery();
				
				if(rs.next()) {
					String invb = rs.getString("inventory");
					String armb = rs.getString("armor");
					if(!(invb.equals(inv)) || !(armb.equals(arm))) {
						c1++;
						update("UPDATE `" + Main.dbprefix + "inventories` SET inventory=?, armor=? WHERE uuid=? AND gamemode='CREATIVE'", inv, arm, uc);
					}
				}else {
					c1++;
					update("INSERT INTO `" + Main.dbprefix + "inventories` (uuid,gamemode,inventory,armor) VALUES (?,'CREATIVE',?,?)", uc, inv, arm);
				}
				rs.close();
				stmt.close();
			}
			if(c1 == 1) {
				s3 = "inventory";
			}
			for(String ua : Main.aInventory.keySet()) {
				String inv = Main.aInventory.get(ua);
				String arm = Main.aArmor.get(ua);
				PreparedStatement stmt = Main.c.prepareStatement("SELECT * FROM `" + Main.dbprefix + "inventories` WHERE uuid=? AND gamemode='ADVENTURE'");
				stmt.setString(1, ua);
				ResultSet rs = stmt.executeQuery();
				
				if(rs.next()) {
					String invb = rs.getString("inventory");
					String armb = rs.getString("armor");
					if(!(invb.equals(inv)) || !(armb.equals(arm))) {
						a1++;
						update("UPDATE `" + Main.dbprefix + "inventories` SET inventory=?, armor=? WHERE uuid=? AND gamemode='ADVENTURE'", inv, arm, ua);
					}
				}else {
					a1++;
					update("INSERT INTO `" + Main.dbprefix + "inventories` (uuid,gamemode,inventory,armor) VALUES (?,'ADVENTURE',?,?)", ua, inv, arm);
				}
				rs.close();
				stmt.close();
			}
			if(a1 == 1) {
				s = "inventory";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		if(s1>0 || c1>0 || a1>0) {
			Methods.console(Main.prefix + "&cLogging inventories into database...");
			Methods.console(Main.prefix + "&6Logged &a" + s1 + " survival &6" + s2 + ", &a" + c1 + " creative &6" + s3 + " and &a" + a1 + " adventure &6" + s + "!");
		}
		
		i = 0;
		s = "itemframes";
		for(Location l : Main.itemFrames.subList(Main.iIndex, Main.itemFrames.size())) {
			Main.iIndex++;
			// Deletes any row at the same spot before inserting, so logging a frame again keeps a
			// single row there.
			if(Methods.selectSQL("SELECT * FROM `" + Main.dbprefix + "itemframes` WHERE world='" + l.getWorld().getName() + "' AND x=" + l.getX() + " AND y=" + l.getY() + " AND z=" + l.getZ()) > 0) {
				Methods.updateSQL("DELETE FROM `" + Main.dbprefix + "itemframes` WHERE world='" + l.getWorld().getName() + "' AND x=" + l.getX() + " AND y=" + l.getY() + " AND z=" + l.getZ());
			}
			i++;
			Methods.updateSQL("INSERT INTO `" + Main.dbprefix + "itemframes` (world,x,y,z) VALUES ('" + l.getWorld().getName() + "'," + l.getX() + "," + l.getY() + "," + l.getZ() + ")");
		}
		if(i==1) {
			s = "itemframe";
		}
		if(i>0) {
			Methods.console(Main.prefix + "&cLogging itemframes into database...");
			Methods.console(Main.prefix + "&6Logged &a" + i + " &6" + s + "!");
		}
	}

	/**
	 * Binds values in order to placeholders 1..n and runs the statement. SQL errors are printed,
	 * not passed on.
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
