/*
 * Gathers shared helpers: message output, default entries for the config and messages files, the
 * block-tracking database on Main.c, and a conversion from an older database layout. Config and
 * message defaults come from ordered maps written by one fill routine, either in full or only for
 * absent keys. Each database statement puts Main.dbprefix before the table name, and the query and
 * the delete bind positions through one helper, so both match rows the same way. Conversion reads
 * an old connection into Main's in-memory lists and maps and does not write rows itself.
 */
package me.bravivik.creativecontrol;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Static helpers shared by Main, the listeners and the commands.
 */
public class Methods {

	/**
	 * Sends a line to the server console; & colour codes are translated.
	 */
	public static void console(String msg) {
		// Unlike send, nothing is put before the text.
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
	}

	/**
	 * Sends the message stored under key in messages.yml, after Main.prefix.
	 */
	public static void send(Player player, String key) {
		// Main.messages and Main.prefix must be set before the first call.
		player.sendMessage(Main.prefix + ChatColor.translateAlternateColorCodes('&', Main.messages.getString(key)));
	}

	private static Map<String, Object> configDefaults() {
		// Insertion order is kept, so fill visits and writes the keys in the order listed.
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("message-prefix", "&6[CC]&c");
		d.put("db-type", "sqlite");
		d.put("db-prefix", "cc_");
		d.put("db-connection", "jdbc:mysql://localhost:3306/minecraft?user=root&password=");
		d.put("db-host", "localhost");
		d.put("db-port", "3306");
		d.put("db-user", "root");
		d.put("db-password", "");
		d.put("db-database", "minecraft");
		d.put("track-worldedit", "never");
		// Each call builds new empty lists, so two filled files never share one list object.
		d.put("disabled-worlds", new ArrayList<>());
		d.put("disabled-commands", new ArrayList<>());
		d.put("disabled-items", new ArrayList<>());
		d.put("disable-creative-created-mobs", true);
		d.put("inventory-switching", "true");
		d.put("disable-gamemodes", "false");
		d.put("add-permissions", new ArrayList<>());
		d.put("remove-permissions", new ArrayList<>());
		return d;
	}

	private static Map<String, Object> messagesDefaults() {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("blockbreak", "&cThis block was placed in creative mode, so it drops nothing!");
		d.put("minecart", "&cThis minecart was placed in creative mode, so it drops nothing!");
		d.put("command", "&cYou can't use %cmd% in creative mode!");
		// The loop adds 14 keys, container-chest through container-villager, each naming its
		// container in the text.
		for(String container : new String[] {"chest", "chestdouble", "furnace", "crafting", "enderchest", "minecart", "dispenser", "dropper", "hopper", "horse", "donkey", "enchant", "repair", "villager"}) {
			d.put("container-" + container, "&cYou can't open this " + container + " in creative mode!");
		}
		d.put("disableditem", "&cThis item is disabled in creative mode!");
		d.put("drop", "&cYou can't drop items in creative mode!");
		d.put("damage-animal", "&cYou can't hurt animals in creative mode!");
		d.put("damage-monster", "&cYou can't hurt monsters in creative mode!");
		d.put("damage-endercrystal", "&cYou can't destroy ender crystals in creative mode!");
		d.put("damage-player", "&cYou can't hurt players in creative mode!");
		d.put("damage-villger", "&cYou can't hurt villagers in creative mode!");
		d.put("damage-ambient", "&cYou can't hurt this mob in creative mode!");
		d.put("armorstand", "&cYou can't use armor stands in creative mode!");
		d.put("pickup", "&cYou can't pick up items in creative mode!");
		d.put("monsteregg", "&cYou can't use monster eggs in creative mode!");
		d.put("ignite", "&cYou can't light fires in creative mode!");
		d.put("expbottle", "&cYou can't throw bottles o' enchanting in creative mode!");
		d.put("chickeneggs", "&cYou can't throw eggs in creative mode!");
		d.put("potions", "&cYou can't use potions in creative mode!");
		d.put("jukebox", "&cYou can't play music discs in creative mode!");
		d.put("beacon", "&cYou can't use beacons in creative mode!");
		d.put("itemframe", "&cYou can't place item frames in creative mode!");
		d.put("plant", "&cYou can't plant in creative mode!");
		d.put("destroyfarmland", "&cYou can't trample farmland in creative mode!");
		d.put("fish", "&cYou can't fish in creative mode!");
		d.put("saddle", "&cYou can't saddle pigs in creative mode!");
		d.put("breed", "&cYou can't breed animals in creative mode!");
		return d;
	}

	/**
	 * Writes the defaults; with onlyMissing, only the keys the file lacks.
	 */
	private static void fill(SimpleConfig config, Map<String, Object> defaults, boolean onlyMissing) {
		for(Map.Entry<String, Object> entry : defaults.entrySet()) {
			// With onlyMissing false every key is overwritten, so edited values go back to their
			// defaults; with true, a key counts as missing only when get returns null for it.
			if(!onlyMissing || config.get(entry.getKey()) == null) config.set(entry.getKey(), entry.getValue());
		}
		// The file is saved on every call, even when no key was written.
		config.saveConfig();
	}

	public static void defaultConfig(SimpleConfig config) {
		fill(config, configDefaults(), false);
	}

	public static void checkDefaultConfig(SimpleConfig config) {
		fill(config, configDefaults(), true);
	}

	public static void messagesConfig(SimpleConfig messages) {
		fill(messages, messagesDefaults(), false);
	}

	public static void checkMessagesConfig(SimpleConfig messages) {
		fill(messages, messagesDefaults(), true);
	}

	/**
	 * Creates the missing tables, in MySQL syntax when Main.dbtype is set, else in SQLite's.
	 */
	public static void genDB(Connection c) {
		String key = Main.dbtype ? "INT NOT NULL AUTO_INCREMENT PRIMARY KEY" : "INTEGER PRIMARY KEY AUTOINCREMENT";
		String text = Main.dbtype ? "MEDIUMTEXT" : "TEXT";
		String name = Main.dbtype ? "VARCHAR(255)" : "TEXT";
		// Each entry is a table name with its column list, and the prefix is put in front when it
		// runs, e.g. cc_blocks with the default db-prefix. The index column is quoted with
		// backticks because INDEX is a reserved word in MySQL.
		String[] tables = {
				"blocks (`index` " + key + ", x DOUBLE, y DOUBLE, z DOUBLE, world " + name + ", material " + name + ", uuid " + name + ", timestamp " + name + ")",
				"minecarts (`index` " + key + ", world " + name + ", x DOUBLE, y DOUBLE, z DOUBLE)",
				"inventories (`index` " + key + ", uuid " + name + ", gamemode " + name + ", inventory " + text + ", armor " + text + ")",
				"cInventories (`index` " + key + ", uuid " + name + ", inv " + text + ", boots " + text + ", leggings " + text + ", chestplate " + text + ", helmet " + text + ")",
				"sInventories (`index` " + key + ", uuid " + name + ", inv " + text + ", boots " + text + ", leggings " + text + ", chestplate " + text + ", helmet " + text + ")",
				"gamemodes (`index` " + key + ", uuid " + name + ", gamemode " + name + ")"
		};
		try (Statement stmt = c.createStatement()) {
			for(String table : tables) {
				// IF NOT EXISTS leaves an existing table as it is, columns included. An
				// SQLException on one table skips the rest, since the loop sits inside the try.
				stmt.executeUpdate("CREATE TABLE IF NOT EXISTS " + Main.dbprefix + table);
			}
		} catch (SQLException e) { e.printStackTrace(); }
	}

	/**
	 * Runs a statement on Main.c; errors are printed.
	 */
	public static void updateSQL(String sql) {
		// Try-with-resources closes only the statement; Main.c stays open.
		try (Statement stmt = Main.c.createStatement()) {
			stmt.executeUpdate(sql);
		} catch (SQLException e) { e.printStackTrace(); }
	}

	/**
	 * The number of rows the query gives; 0 on an error.
	 */
	public static int selectSQL(String sql) {
		int rows = 0;
		// Rows are counted by stepping through the whole result, so the cost grows with the number
		// of rows; the SQL text runs exactly as given.
		try (Statement stmt = Main.c.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
			while(rs.next()) rows++;
		} catch (SQLException e) { e.printStackTrace(); }
		// If an error occurs part way through, the rows counted so far are returned.
		return rows;
	}

	/**
	 * True when the blocks table has a row at this world and position.
	 */
	public static boolean isCreativeBlock(Location loc) {
		// Coordinates are compared as exact doubles, so loc must hold whole block coordinates, as
		// getBlock().getLocation() gives.
		try (PreparedStatement stmt = Main.c.prepareStatement("SELECT * FROM " + Main.dbprefix + "blocks WHERE x=? AND y=? AND z=? AND world=?")) {
			setPosition(stmt, loc);
			try (ResultSet rs = stmt.executeQuery()) {
				// True when at least one row matches, so duplicate rows do not change the answer.
				return rs.next();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void removeBlockFromDB(Location loc) {
		// Deletes every row at this position, duplicates included; no match is not an error.
		try (PreparedStatement stmt = Main.c.prepareStatement("DELETE FROM " + Main.dbprefix + "blocks WHERE x=? AND y=? AND z=? AND world=?")) {
			setPosition(stmt, loc);
			stmt.executeUpdate();
		} catch (SQLException e) { e.printStackTrace(); }
	}

	/**
	 * Deletes the database row of a tracked block that leaves its position. An entry among the
	 * saved ones at the front of Main.blocksL also lowers Main.bIndex, so that the index still
	 * counts the saved entries once this one is removed.
	 */
	public static void unsave(Location loc) {
		// Must run before loc is taken out of Main.blocksL, since indexOf then gives -1 and bIndex
		// stays the same. E.g. with bIndex 5, an entry at index 2 makes it 4, and one at index 7
		// leaves it at 5.
		int i = Main.blocksL.indexOf(loc);
		if(i >= 0 && i < Main.bIndex) Main.bIndex--;
		removeBlockFromDB(loc);
	}

	/**
	 * Parameter order matches the x, y, z and world clauses shared by the SELECT and the DELETE;
	 * the world is stored by name.
	 */
	private static void setPosition(PreparedStatement stmt, Location loc) throws SQLException {
		stmt.setDouble(1, loc.getX());
		stmt.setDouble(2, loc.getY());
		stmt.setDouble(3, loc.getZ());
		stmt.setString(4, loc.getWorld().getName());
	}

	public static void convertFromOldSQLite(File dbfile, String prefix, CommandSender sender) throws SQLException {
		// The old connection closes when conversion finishes or throws.
		try (Connection old = DriverManager.getConnection("jdbc:sqlite:" + dbfile.getPath())) {
			convertFromOld(old, prefix, sender);
		}
	}

	public static void convertFromOldMySQL(String host, String port, String user, String pass, String db, String prefix, CommandSender sender) throws SQLException {
		// The user and password are passed apart from the URL, which holds only host, port and
		// database.
		try (Connection old = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + db, user, pass)) {
			convertFromOld(old, prefix, sender);
		}
	}

	/**
	 * Hands the rows of an old database (tables named with prefix) to the current model, so the
	 * timer and onDisable save them: blocks, minecarts, creative and survival inventories, and
	 * the game modes into players.yml. A null sender means the console.
	 */
	private static void convertFromOld(Connection old, String prefix, CommandSender sender) throws SQLException {
		if(sender == null) sender = Bukkit.getServer().getConsoleSender();
		// The counters feed only the summary message at the end.
		int blocks = 0, minecarts = 0, cInventories = 0, sInventories = 0, gamemodes = 0;
		try (Statement stmt = old.createStatement()) {
			sender.sendMessage(Main.prefix + ChatColor.GOLD + " Converting 'blocks' table!");
			ResultSet rs = stmt.executeQuery("SELECT * FROM " + prefix + "blocks");
			// A blocks table without a material column is accepted; this scan of the column names
			// decides whether to read it.
			boolean hasMaterial = false;
			ResultSetMetaData md = rs.getMetaData();
			for(int i = 1; i <= md.getColumnCount(); i++) {
				if(md.getColumnName(i).equalsIgnoreCase("material")) hasMaterial = true;
			}
			while(rs.next()) {
				Location loc = new Location(Bukkit.getServer().getWorld(rs.getString("world")), rs.getDouble("x"), rs.getDouble("y"), rs.getDouble("z"));
				String material = hasMaterial ? rs.getString("material") : null;
				// Locations already tracked are skipped and not counted, so a second run adds no
				// block twice.
				if(Main.blocksL.contains(loc)) continue;
				// New entries go to the end of blocksL and bIndex is left as it is, so they sit
				// after the saved entries.
				Main.blocksL.add(loc);
				// Without a stored material, the block's current type at loc is recorded. A stored
				// name must match a Material constant, or valueOf throws IllegalArgumentException
				// and the conversion stops.
				Main.blocksM.put(loc, material != null ? Material.valueOf(material) : loc.getBlock().getType());
				blocks++;
			}
			rs.close();

			sender.sendMessage(Main.prefix + ChatColor.GOLD + " Converting 'minecarts' table!");
			rs = stmt.executeQuery("SELECT * FROM " + prefix + "minecarts");
			while(rs.next()) {
				Location loc = new Location(Bukkit.getServer().getWorld(rs.getString("world")), rs.getDouble("x"), rs.getDouble("y"), rs.getDouble("z"));
				// Minecart rows are not checked for duplicates; each location is added to the list
				// and mapped to itself.
				Main.minecartsL.add(loc);
				Main.minecarts.put(loc, loc);
				minecarts++;
			}
			rs.close();

			sender.sendMessage(Main.prefix + ChatColor.GOLD + " Converting 'cInventories' table!");
			cInventories = convertInventories(stmt, prefix + "cInventories", Main.cInventory, Main.cArmor);
			sender.sendMessage(Main.prefix + ChatColor.GOLD + " Converting 'sInventories' table!");
			sInventories = convertInventories(stmt, prefix + "sInventories", Main.sInventory, Main.sArmor);

			sender.sendMessage(Main.prefix + ChatColor.GOLD + " Converting 'gamemodes' table!");
			// One Statement runs each query in turn, and each ResultSet is closed before the next
			// query.
			rs = stmt.executeQuery("SELECT * FROM " + prefix + "gamemodes");
			while(rs.next()) {
				// Each row becomes a key made of the uuid followed by -gamemode, holding the mode
				// text as read.
				Main.players.set(rs.getString("uuid") + "-gamemode", rs.getString("gamemode"));
				gamemodes++;
			}
			rs.close();
			// players.yml is written once, after all rows; the other converted data stays in
			// memory.
			Main.players.saveConfig();
		}
		// Reached only when no step threw.
		sender.sendMessage(Main.prefix + ChatColor.GOLD + " Converted " + blocks + " blocks, " + minecarts + " minecarts, " + cInventories + " creative inventories, " + sInventories + " survival inventories and " + gamemodes + " game modes!");
	}

	/**
	 * The armour is joined as PlayerListener writes it: boots, leggings, chestplate, helmet.
	 */
	private static int convertInventories(Statement stmt, String table, Map<String, String> inventories, Map<String, String> armors) throws SQLException {
		int count = 0;
		try (ResultSet rs = stmt.executeQuery("SELECT * FROM " + table)) {
			while(rs.next()) {
				// A later row with the same uuid overwrites the earlier one but is still counted.
				String uuid = rs.getString("uuid");
				inventories.put(uuid, rs.getString("inv"));
				// String concatenation turns a null column into the text null inside the joined
				// string.
				armors.put(uuid, rs.getString("boots") + "_-_-_" + rs.getString("leggings") + "_-_-_" + rs.getString("chestplate") + "_-_-_" + rs.getString("helmet"));
				count++;
			}
		}
		return count;
	}
}
