/*
 * Enables and disables the plugin. On enable it creates or loads the YAML files and the SQLite or
 * MySQL database, registers listeners and the command, and fills the shared static collections
 * with stored blocks, minecarts and per-gamemode inventories. bIndex and mIndex mark how much of
 * blocksL and minecartsL is already in the database, so a save only inserts the entries after them
 * and then moves each index to the end of its list. A repeating task and onDisable both run that
 * save. onDisable also writes the indexes and the prefix to disable.yml and then closes the
 * connection c, which every query here relies on.
 */
package me.bravivik.creativecontrol;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import me.bravivik.creativecontrol.BreakListeners.BlockBreakListener;
import me.bravivik.creativecontrol.Listeners.BlockPlaceListener;
import me.bravivik.creativecontrol.Listeners.CommandListener;
import me.bravivik.creativecontrol.Listeners.EntitySpawnListener;
import me.bravivik.creativecontrol.Listeners.ExplosionsListener;
import me.bravivik.creativecontrol.Listeners.GamemodeChangeListener;
import me.bravivik.creativecontrol.Listeners.Listeners;
import me.bravivik.creativecontrol.Listeners.MinecartListener;
import me.bravivik.creativecontrol.Listeners.MultiverseWorldListener;
import me.bravivik.creativecontrol.Listeners.PistonExtendListener;
import me.bravivik.creativecontrol.Listeners.PistonRetractListener;
import me.bravivik.creativecontrol.Listeners.PlayerInteractEntityListener;
import me.bravivik.creativecontrol.Listeners.PlayerInteractListener;
import me.bravivik.creativecontrol.Listeners.PlayerListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

// "&6" = Gold formatting
// "&c" = Red formatting
// "&a" = Green formatting

public class Main extends JavaPlugin {
	// Configuration files
	public static SimpleConfig config = null, messages = null, players = null;
	/**
	 * Holds blocks-i, minecarts-i and current-db-prefix between runs; it is written only in
	 * onDisable and read back at the next enable.
	 */
	private SimpleConfig disable = null;

	// Config file vars
	public static Connection c = null;
	/**
	 * prefix is the translated chat prefix plus a trailing space; dbprefix is put in front of
	 * every table name, so blocks becomes dbprefix + "blocks".
	 */
	public static String prefix = "", dbprefix = "";
	/**
	 * True only when db-type equals "mysql", ignoring case; any other value selects the local
	 * SQLite file.
	 */
	public static boolean dbtype = false;
	public static List<String> excluded = new ArrayList<>();

	// Database arrays
	public static HashMap<String, String> cInventory = new HashMap<>(), sInventory = new HashMap<>(), aInventory = new HashMap<>();
	/**
	 * The inventory and armor maps are keyed by the uuid column and hold the stored strings
	 * unchanged, with one pair of maps per gamemode so a player can have three rows.
	 */
	public static HashMap<String, String> cArmor = new HashMap<>(), sArmor = new HashMap<>(), aArmor = new HashMap<>();
	/**
	 * Order matters: entries before bIndex are already stored, and entries from bIndex on are
	 * written at the next save.
	 */
	public static List<Location> blocksL = new ArrayList<>();
	/**
	 * Expected material per tracked location; a save skips a location whose block no longer has
	 * this material.
	 */
	public static HashMap<Location, Material> blocksM = new HashMap<>();
	/**
	 * Same split as blocksL, with mIndex as the boundary between stored and pending minecart
	 * locations.
	 */
	public static List<Location> minecartsL = new ArrayList<>();
	/**
	 * Maps a location in minecartsL to the location whose row it replaces; rows loaded at startup
	 * map to themselves.
	 */
	public static HashMap<Location, Location> minecarts = new HashMap<>();
	public static HashMap<Location, Long> blocksT = new HashMap<>();
	public static HashMap<Location, String> blocksO = new HashMap<>();
	public static List<Location> itemFrames = new ArrayList<>();
	// The protection plugins enabled at start, else null.
	public static Plugin wg = null, res = null, towny = null, factions = null, griefprevention = null;
	/**
	 * Positions in blocksL and minecartsL up to which entries have been saved.
	 */
	public static int bIndex = 0, mIndex = 0, iIndex = 0;

	/**
	 * Startup order: files, config values, connection, tables, listeners, in-memory load, then the
	 * save timer. The load needs c, so the connection is opened before any table is read.
	 */
	public void onEnable() {
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_RED + "[------------------[" +ChatColor.RED+ "Creative Control" + ChatColor.DARK_RED + "]------------------]");
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "verison: " + ChatColor.RED + getDescription().getVersion() + ChatColor.GOLD + " by" + ChatColor.GOLD + " Quillmoor");
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "If you found any in-game bugs or you have suggestions, write");
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "them on the Spigot resource page! Link to the page: ");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "https://resources.example/creativecontrol/");
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "Thanks for using my plugin. I appreciate any feedback :)");
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "");

		// Runs only when the data folder is missing; a failed mkdirs is reported but startup
		// continues.
		if(!getDataFolder().exists() && !getDataFolder().isDirectory()) {
			if(getDataFolder().mkdirs()) {
				Methods.console("&6Successfully created plugin directory!");
			} else { Methods.console("&cFailed to create plugin directory!"); }
		}

		// For each YAML file, a missing file is created with a header and defaults, while an
		// existing one is loaded and checked by the Methods helpers.
		File config_file = new File(getDataFolder() + "/config.yml");
		SimpleConfigManager cm = new SimpleConfigManager(this);
		if(!config_file.exists()) {
			Methods.console("&cNo config.yml found! Generating one!");

			String[] header = {
					"CreativeControl",
					"by Quillmoor"
			};

			config = cm.getNewConfig("config.yml", header);
			Methods.defaultConfig(config);
		} else {
			Methods.console("&6Found config.yml! Checking it!");
			config = cm.getNewConfig("config.yml");
			Methods.checkDefaultConfig(config);
		}

		config_file = new File(getDataFolder() + "/messages.yml");
		if(!config_file.exists()) {
			Methods.console("&cNo messages.yml found! Generating one!");

			String[] header = {
					"CreativeControl",
					"by Quillmoor"
			};

			messages = cm.getNewConfig("messages.yml", header);
			Methods.messagesConfig(messages);
		} else {
			Methods.console("&6Found messages.yml! Checking it!");
			messages = cm.getNewConfig("messages.yml");
			Methods.checkMessagesConfig(messages);
		}

		// disable.yml and players.yml get no defaults or checks here; they start empty when
		// created.
		config_file = new File(getDataFolder() + "/disable.yml");
		if(!config_file.exists()) {
			String[] header = {
					"CreativeControl",
					"by Quillmoor",
					"",
					"DO NOT MODIFY"
			};

			disable = cm.getNewConfig("disable.yml", header);
		} else {
			disable = cm.getNewConfig("disable.yml");
		}

		config_file = new File(getDataFolder() + "/players.yml");
		if(!config_file.exists()) {
			String[] header = {
					"CreativeControl",
					"by Quillmoor"
			};

			players = cm.getNewConfig("players.yml", header);
		} else {
			players = cm.getNewConfig("players.yml");
		}
	
		// Only the file is created here; the tables are made by genDB once the connection exists.
		config_file = new File(getDataFolder() + "/creativecontrol.db");
		if(!config_file.exists()) {
			Methods.console("&cNo creativecontrol.db found! Generating one!");

			try {
				if(config_file.createNewFile()) {
					Methods.console("&6Successfully crated creativecontrol.db file!");
				} else { Methods.console("&cFailed to create creativecontrol.db file!"); }
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		prefix = ChatColor.translateAlternateColorCodes('&', config.getString("message-prefix") + " ");
		dbprefix = config.getString("db-prefix");
		// For example, "MySQL" or "mysql" selects MySQL, while "sqlite" or any other text keeps
		// the default false.
		if(config.getString("db-type").equalsIgnoreCase("mysql")) dbtype = true;
		// These stored indexes are replaced when the tables are read below; bIndex keeps its stored
		// value only if the load fails before reaching the blocks table.
		bIndex = disable.getInt("blocks-i");
		// mIndex keeps this stored value only until the minecart table is read below or the catch
		// block resets it.
		mIndex = disable.getInt("minecarts-i");

		// The prefix used at the last shutdown, read once and removed; onDisable writes it again
		// from the current config.
		String currentprefix = disable.getString("current-db-prefix");
		if(currentprefix != null) disable.removeKey("current-db-prefix");


		// exluding worlds
		excluded.addAll(config.getList("disabled-worlds").stream().map(Object::toString).collect(Collectors.toList()));

		// If the driver class or the connection fails, the trace is printed and c stays null, so
		// the table load below fails into its catch block.
		if(dbtype) {
			try {
				Class.forName("com.mysql.jdbc.Driver");
				c = DriverManager.getConnection(config.getString("db-connection"));
			} catch(Exception e) { e.printStackTrace(); }
		} else {
			try {
				Class.forName("org.sqlite.JDBC");
				c = DriverManager.getConnection("jdbc:sqlite:" + getDataFolder() + "/creativecontrol.db");
			} catch(Exception e) { e.printStackTrace(); }
		}

		// When the prefix saved at the last shutdown differs from the configured db-prefix, the
		// old prefix is printed to the console.
		if(currentprefix != null) {
			if(!currentprefix.equals(dbprefix)) {
				Methods.console(currentprefix);
			}
		}

		Methods.genDB(c);


		Methods.console("&cRegistering listeners and commands!");
		PluginManager pm = getServer().getPluginManager();

		pm.registerEvents(new BlockPlaceListener(), this);
		pm.registerEvents(new BlockBreakListener(this, pm), this);
		pm.registerEvents(new PistonExtendListener(), this);
		pm.registerEvents(new PistonRetractListener(), this);
		pm.registerEvents(new PlayerInteractListener(messages), this);
		pm.registerEvents(new PlayerInteractEntityListener(messages), this);
		pm.registerEvents(new Listeners(this, messages), this);
		pm.registerEvents(new EntitySpawnListener(), this);
		pm.registerEvents(new ExplosionsListener(), this);
		pm.registerEvents(new GamemodeChangeListener(this), this);
		pm.registerEvents(new MinecartListener(), this);
		pm.registerEvents(new CommandListener(), this);
		pm.registerEvents(new PlayerListener(this), this);
		// The Multiverse listener is registered only when Multiverse-Core is already enabled at
		// this point.
		if(pm.isPluginEnabled("Multiverse-Core")) pm.registerEvents(new MultiverseWorldListener(), this);

		// Each field holds the plugin instance when it is enabled during startup; a protection
		// plugin enabled later stays null.
		wg = pm.isPluginEnabled("WorldGuard") ? pm.getPlugin("WorldGuard") : null;
		res = pm.isPluginEnabled("Residence") ? pm.getPlugin("Residence") : null;
		towny = pm.isPluginEnabled("Towny") ? pm.getPlugin("Towny") : null;
		factions = pm.isPluginEnabled("Factions") ? pm.getPlugin("Factions") : null;
		griefprevention = pm.isPluginEnabled("GriefPrevention") ? pm.getPlugin("GriefPrevention") : null;

		// The console notice appears unless track-worldedit is "never", ignoring case.
		if(pm.isPluginEnabled("WorldEdit")) {
			if(!config.getString("track-worldedit").equalsIgnoreCase("never")) {
				Methods.console("&cFound WorldEdit! Implementing it!");
			}
		}

		getCommand("creativecontrol").setExecutor(new BasicCommandExecutor(this));

		// Loading stored data from database
		try (Statement stmt = c.createStatement()) {
			String sql = "SELECT * FROM " + dbprefix + "blocks";
			ResultSet rs = stmt.executeQuery(sql);

			// bIndex is rebuilt from the rows that survive the check below, so blocksL holds
			// exactly bIndex stored entries and anything a listener adds later lands after them.
			bIndex = 0;
			while (rs.next()) {
				double x = rs.getDouble("x");
				double y = rs.getDouble("y");
				double z = rs.getDouble("z");
				// getWorld returns null for a world that is not loaded. An unknown material name
				// makes Material.valueOf throw, which ends the whole load in the catch block.
				World world = Bukkit.getServer().getWorld(rs.getString("world"));
				Material material = Material.valueOf(rs.getString("material"));

				Location location = new Location(world, x, y, z);
				// A row is kept only if the world still has that material there; for example, a
				// STONE row whose block is now AIR is deleted from the table and not loaded.
				if (location.getBlock().getType() != material) {
					Methods.updateSQL("DELETE FROM " + dbprefix + "blocks WHERE x=" + x + " AND y=" + y + " AND z=" + z + " AND world='" + world.getName() + "'");
				} else {
					bIndex++;
					blocksL.add(location);
					blocksM.put(location, material);
				}
			}

			rs.close();
			sql = "SELECT * FROM " + dbprefix + "minecarts";
			rs = stmt.executeQuery(sql);

			// Every minecart row is loaded without checks, and each location maps to itself in
			// minecarts.
			mIndex = 0;
			while(rs.next()) {
				double x = rs.getDouble("x");
				double y = rs.getDouble("y");
				double z = rs.getDouble("z");
				World world = Bukkit.getServer().getWorld(rs.getString("world"));

				Location location = new Location(world, x, y, z);
				minecartsL.add(location);
				minecarts.put(location, location);
				mIndex++;
			}

			rs.close();
			sql = "SELECT * FROM " + dbprefix + "inventories";
			rs = stmt.executeQuery(sql);

			while (rs.next()) {
				String uuid = rs.getString("uuid");
				String inv = rs.getString("inventory");
				String armor = rs.getString("armor");
				String gamemode = rs.getString("gamemode");

				// Rows with any other gamemode value are skipped. A later row for the same uuid
				// and gamemode replaces the earlier one in the map.
				switch(gamemode) {
					case "SURVIVAL":
						sInventory.put(uuid, inv);
						sArmor.put(uuid, armor);
						break;
					case "CREATIVE":
						cInventory.put(uuid, inv);
						cArmor.put(uuid, armor);
						break;
					case "ADVENTURE":
						aInventory.put(uuid, inv);
						aArmor.put(uuid, armor);
						break;
				}
			}

			rs.close();
		} catch(Exception e) {
			e.printStackTrace();
			// A load that stops before the minecarts table leaves minecartsL empty, so the saves
			// start at its first entry.
			mIndex = minecartsL.size();
		}

		// Outro
		Methods.console("&6Done!");
		// runTaskTimer runs this on the main server thread, first after 18000 ticks and then every
		// 18000 ticks, which is 20 ticks per second times 60 times 15, or fifteen minutes.
		new BukkitRunnable() {
			@Override
			public void run() {
				int invalidBlocks = 0, loggedBlocks = 0;
				String invalidUnit = "entries", blockUnit = "blocks";

				// adding blocks to database; a listener that drops entries without lowering bIndex
				// must not make it pass the end of the list.
				if(bIndex > blocksL.size()) bIndex = blocksL.size();
				// bIndex advances for every entry it passes, invalid ones too, so an entry whose
				// block changed is skipped and not retried at the next save.
				for(Location location : blocksL.subList(bIndex, blocksL.size())) {
					bIndex++;

					Material material = blocksM.get(location);
					if (location.getBlock().getType() != material) {
						invalidBlocks++;
					} else {
						Methods.updateSQL("INSERT INTO " + dbprefix + "blocks (x,y,z,world,material) VALUES (" + location.getX() + ", " + location.getY() + ", " + location.getZ() + ", '" + location.getWorld().getName() + "', '" + material.toString() + "')");
						loggedBlocks++;
					}
				}

				if(invalidBlocks == 1) invalidUnit = "entry";
				if(loggedBlocks == 1) blockUnit = "block";

				// Nothing is printed when there was nothing to save, so the periodic task stays
				// quiet.
				if(invalidBlocks > 0 || loggedBlocks > 0) {
					Methods.console(prefix + "&cLogging blocks into database...");
					Methods.console(prefix + "&6Logged &a" + loggedBlocks + "&6 " + blockUnit + " and found &a" + invalidBlocks + "&6 invalid " + invalidUnit + ".");
				}

				// adding minecarts to database
				int loggedMinecarts = 0;
				String minecartUnit = "minecarts";
				// Unlike bIndex, mIndex is not clamped first; it must not exceed
				// minecartsL.size(), or subList throws.
				for(Location location : minecartsL.subList(mIndex, minecartsL.size())) {
					mIndex++;
					Location savedLocation = minecarts.get(location);

					// If a row exists at the mapped location, it is deleted first, so the insert
					// below replaces it instead of leaving both rows.
					if(Methods.selectSQL("SELECT * FROM " + dbprefix + "minecarts WHERE world='" + savedLocation.getWorld().getName() + "' AND x=" + savedLocation.getX() +" AND y=" + savedLocation.getY() + " AND z=" + savedLocation.getZ()) > 0) {
						Methods.updateSQL("DELETE FROM " + dbprefix + "minecarts WHERE world='" + savedLocation.getWorld().getName() + "' AND x=" + savedLocation.getX() + " AND y=" + savedLocation.getY() + " AND z=" + savedLocation.getZ());
					}

					loggedMinecarts++;
					Methods.updateSQL("INSERT INTO " + dbprefix + "minecarts (world,x,y,z) VALUES " +
							"('" + location.getWorld().getName() + "'," + location.getX() + "," + location.getY() + "," + location.getZ() + ")");
				}

				if(loggedMinecarts == 1) minecartUnit = "minecart";
				if(loggedMinecarts != 0) {
					Methods.console(prefix + "&cLogging minecarts into database...");
					Methods.console(prefix + "&6Logged &a" + loggedMinecarts + " &6" + minecartUnit + "!");
				}

				int sCount = 0, cCount = 0, aCount = 0;
				String sUnit = "inventories", cUnit = "inventories", aUnit = "inventories";
				try {
					// Only inventories that are new or differ from their stored row are written
					// and counted; for example, three survival entries with one unchanged give
					// sCount 2.
					for(String uuid : sInventory.keySet()) {
						String inv = sInventory.get(uuid), armor = sArmor.get(uuid);
						PreparedStatement stmt = c.prepareStatement("SELECT * FROM " + dbprefix + "inventories WHERE uuid=? AND gamemode=?");
						stmt.setString(1, uuid);
						stmt.setString(2, "SURVIVAL");
						ResultSet rs = stmt.executeQuery();
						if (rs.next()) {
							String inv2 = rs.getString("inventory");
							String armor2 = rs.getString("armor");

							if (!inv2.equals(inv) || !armor2.equals(armor)) {
								sCount++;
								updateInventory(uuid, "SURVIVAL", inv, armor);
							}
						} else {
							sCount++;
							insertInventory(uuid, "SURVIVAL", inv, armor);
						}
						rs.close();
						stmt.close();
					}
					// Count 1 gives the singular word; 0 or 2 and more keep "inventories".
					if(sCount == 1) sUnit = "inventory";

					for(String uuid : cInventory.keySet()) {
						String inv = cInventory.get(uuid), armor = cArmor.get(uuid);
						PreparedStatement stmt = c.prepareStatement("SELECT * FROM " + dbprefix + "inventories WHERE uuid=? AND gamemode=?");
						stmt.setString(1, uuid);
						stmt.setString(2, "CREATIVE");
						ResultSet rs = stmt.executeQuery();
						if(rs.next()) {
							String inv2 = rs.getString("inventory"), armor2 = rs.getString("armor");

							if(!inv2.equals(inv) || !armor2.equals(armor)) {
								cCount++;
								updateInventory(uuid, "CREATIVE", inv, armor);
							}
						} else {
							cCount++;
							insertInventory(uuid, "CREATIVE", inv, armor);
						}
						rs.close();
						stmt.close();
					}
					if(cCount == 1) cUnit = "inventory";

					for(String uuid : aInventory.keySet()) {
						String inv = aInventory.get(uuid), armor = aArmor.get(uuid);
						PreparedStatement stmt = c.prepareStatement("SELECT * FROM " + dbprefix + "inventories WHERE uuid=? AND gamemode=?");
						stmt.setString(1, uuid);
						stmt.setString(2, "ADVENTURE");
						ResultSet rs = stmt.executeQuery();
						if(rs.next()) {
							String inv2 = rs.getString("inventory"), armor2 = rs.getString("armor");

							if(!inv2.equals(inv) || !armor2.equals(armor)) {
								aCount++;
								updateInventory(uuid, "ADVENTURE", inv, armor);
							}
						} else {
							aCount++;
							insertInventory(uuid, "ADVENTURE", inv, armor);
						}
						rs.close();
						stmt.close();
					}
					if(aCount == 1) aUnit = "inventory";
				} catch (Exception e) { e.printStackTrace(); }

				if(sCount > 0 || cCount > 0 || aCount > 0) {
					Methods.console(prefix + "&cLogging inventories into database...");
					Methods.console(prefix + "&6Logged &a" + sCount + " survival &6" + sUnit + ", &a" + cCount + " creative &6" + cUnit + " and &a" + aCount + " adventure &6" + aUnit + "!");
				}
			}
		}.runTaskTimer(this, 20*60*15, 20*60*15);
		Methods.console("&cPlugin init completed!");
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_RED + "[------------------------------------------------------]");
	}

	/**
	 * Runs the same block and minecart save as the timer but always prints the results, then
	 * writes every inventory and stores the indexes.
	 */
	public void onDisable() {
		int invalidBlocks = 0, loggedBlocks = 0;
		String invalidUnit = "entries", blockUnit = "blocks";

		// Keeps subList in range if listeners removed entries without lowering bIndex.
		if (bIndex > blocksL.size()) bIndex = blocksL.size();
		for (Location location : blocksL.subList(bIndex, blocksL.size())) {
			bIndex++;

			Material material = blocksM.get(location);
			if (location.getBlock().getType() != material) {
				invalidBlocks++;
			} else {
				Methods.updateSQL("INSERT INTO " + dbprefix + "blocks (x,y,z,world,material) VALUES (" + location.getX() + ", " + location.getY() + ", " + location.getZ() + ", '" + location.getWorld().getName() + "', '" + material.toString() + "')");
				loggedBlocks++;
			}
		}

		if (invalidBlocks == 1) invalidUnit = "entry";
		if (loggedBlocks == 1) blockUnit = "block";

		Methods.console(prefix + "&cLogging blocks into database...");
		Methods.console(prefix + "&6Logged &a" + loggedBlocks + "&6 " + blockUnit + " and found &a" + invalidBlocks + "&6 invalid " + invalidUnit + "!");

		// adding minecarts to database
		int loggedMinecarts = 0;
		String minecartUnit = "minecarts";
		for (Location location : minecartsL.subList(mIndex, minecartsL.size())) {
			Location savedLocation = minecarts.get(location);
			mIndex++;

			if (Methods.selectSQL("SELECT * FROM " + dbprefix + "minecarts WHERE world='" + savedLocation.getWorld().getName() + "' AND x=" + savedLocation.getX() + " AND y=" + savedLocation.getY() + " AND z=" + savedLocation.getZ()) > 0) {
				Methods.updateSQL("DELETE FROM " + dbprefix + "minecarts WHERE world='" + savedLocation.getWorld().getName() + "' AND x=" + savedLocation.getX() + " AND y=" + savedLocation.getY() + " AND z=" + savedLocation.getZ());
			}

			loggedMinecarts++;
			Methods.updateSQL("INSERT INTO " + dbprefix + "minecarts (world,x,y,z) VALUES " +
					"('" + location.getWorld().getName() + "'," + location.getX() + "," + location.getY() + "," + location.getZ() + ")");
		}

		if (loggedMinecarts == 1) minecartUnit = "minecart";

		Methods.console(prefix + "&cLogging minecarts into database...");
		Methods.console(prefix + "&6Logged &a" + loggedMinecarts + " &6" + minecartUnit + "!");

		int sCount = 0, cCount = 0, aCount = 0;
		String sUnit = "inventories", cUnit = "inventories", aUnit = "inventories";
		// Here every entry is counted and written, changed or not: an existing row is overwritten
		// and a missing one inserted.
		for(String uuid : sInventory.keySet()) {
			sCount++;
			String inv = sInventory.get(uuid), armor = sArmor.get(uuid);
			if(inventoryExists(uuid, "SURVIVAL")) {
				updateInventory(uuid, "SURVIVAL", inv, armor);
			} else {
				insertInventory(uuid, "SURVIVAL", inv, armor);
			}
		}
		if(sCount == 1) sUnit = "inventory";

		for(String uuid : cInventory.keySet()) {
			cCount++;
			String inv = cInventory.get(uuid), armor = cArmor.get(uuid);
			if(inventoryExists(uuid, "CREATIVE")) {
				updateInventory(uuid, "CREATIVE", inv, armor);
			} else {
				insertInventory(uuid, "CREATIVE", inv, armor);
			}
		}
		if(cCount == 1) cUnit = "inventory";

		for(String uuid : aInventory.keySet()) {
			aCount++;
			String inv = aInventory.get(uuid), armor = aArmor.get(uuid);
			if(inventoryExists(uuid, "ADVENTURE")) {
				updateInventory(uuid, "ADVENTURE", inv, armor);
			} else {
				insertInventory(uuid, "ADVENTURE", inv, armor);
			}
		}
		if(aCount == 1) aUnit = "inventory";

		Methods.console(prefix + "&cLogging inventories into database...");
		Methods.console(prefix + "&6Logged &a" + sCount + " survival &6" + sUnit + ", &a" + cCount + " creative &6" + cUnit + " and &a" + aCount + " adventure &6" + aUnit + "!");

		// Saving index for disable.yml
		disable.set("blocks-i", bIndex);
		disable.set("minecarts-i", mIndex);
		// Saved so the next enable can compare it with the configured db-prefix.
		disable.set("current-db-prefix", config.getString("db-prefix"));
		disable.saveConfig();

		// The connection opened in onEnable is closed here; the next enable opens a new one.
		try {
			if(c != null) c.close();
		} catch(SQLException e) { e.printStackTrace(); }
	}

	/**
	 * True when at least one row matches both uuid and gamemode. On an SQL error it prints the
	 * trace and returns false, so the caller inserts.
	 */
	private static boolean inventoryExists(String uuid, String gamemode) {
		try (PreparedStatement stmt = c.prepareStatement("SELECT * FROM " + dbprefix + "inventories WHERE uuid=? AND gamemode=?")) {
			stmt.setString(1, uuid);
			stmt.setString(2, gamemode);
			try (ResultSet rs = stmt.executeQuery()) {
				return rs.next();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Overwrites inventory and armor in every row matching uuid and gamemode; with no match it
	 * changes nothing and reports no error.
	 */
	private static void updateInventory(String uuid, String gamemode, String inv, String armor) {
		try (PreparedStatement stmt = c.prepareStatement("UPDATE " + dbprefix + "inventories SET inventory=?, armor=? WHERE uuid=? AND gamemode=?")) {
			stmt.setString(1, inv);
			stmt.setString(2, armor);
			stmt.setString(3, uuid);
			stmt.setString(4, gamemode);
			stmt.executeUpdate();
		} catch (SQLException e) { e.printStackTrace(); }
	}

	/**
	 * Adds a new row each call, so callers check for an existing row first to avoid a second row
	 * for the same uuid and gamemode.
	 */
	private static void insertInventory(String uuid, String gamemode, String inv, String armor) {
		try (PreparedStatement stmt = c.prepareStatement("INSERT INTO " + dbprefix + "inventories (uuid,gamemode,inventory,armor) VALUES (?,?,?,?)")) {
			stmt.setString(1, uuid);
			stmt.setString(2, gamemode);
			stmt.setString(3, inv);
			stmt.setString(4, armor);
			stmt.executeUpdate();
		} catch (SQLException e) { e.printStackTrace(); }
	}
}
