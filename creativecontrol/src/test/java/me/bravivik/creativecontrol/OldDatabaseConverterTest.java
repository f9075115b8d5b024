/*
 * Builds old-format tables, in a SQLite file or in MySQL, runs the console dialogue that converts
 * them, and checks the plug-in's SQLite tables, players.yml and a restarted server. The inventory
 * texts are not written by hand. A first run stores bob's and al's inventories, and those saved
 * strings become carl's old rows, so the checks compare like with like. The after-each hook drops
 * the old MySQL tables under t5old_ once the server has stopped.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class OldDatabaseConverterTest extends ServerCase {
	/**
	 * Carl's offline-mode UUID, the name-based UUID of "OfflinePlayer:carl", so rows keyed by it
	 * match the player who later joins as carl.
	 */
	static final String CARL = UUID.nameUUIDFromBytes("OfflinePlayer:carl".getBytes()).toString();

	@AfterEach
	void stop() throws SQLException {
		server.stop();
		try (Connection c = DriverManager.getConnection(MySqlTest.URL); Statement stmt = c.createStatement()) {
			for(String table : new String[] {"blocks", "minecarts", "cInventories", "sInventories", "gamemodes"}) {
				stmt.executeUpdate("DROP TABLE IF EXISTS t5old_" + table);
			}
		}
	}

	static String rows(Connection c, String sql) throws SQLException {
		StringBuilder rows = new StringBuilder();
		try (Statement stmt = c.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
			while(rs.next()) {
				// Columns are joined by "|" and each row ends in ";", e.g.
				// "1.0|1.0|1.0|world|STONE;".
				for(int i = 1; i <= rs.getMetaData().getColumnCount(); i++) rows.append(rs.getString(i)).append(i < rs.getMetaData().getColumnCount() ? "|" : ";");
			}
		}
		return rows.toString();
	}

	@Test
	void oldSQLiteFile() throws Exception {
		File db = new File(folder, "old.db");
		try (Connection old = DriverManager.getConnection("jdbc:sqlite:" + db)) {
			// true gives the old blocks table a material column. The answers go to the dialogue in
			// order: source type, file path, table prefix and a final yes.
			convertAndCheck(old, true, "sqlite", db.getPath(), "t5old_", "yes");
		}
	}

	@Test
	void oldMySqlTables() throws Exception {
		try (Connection old = DriverManager.getConnection(MySqlTest.URL)) {
			// These old tables have no material column, so both blocks must take their material
			// from the world. The connection details replace the file path in the answers.
			convertAndCheck(old, false, "mysql", "127.0.0.1", "3306", "root", "", "test", "t5old_", "yes");
		}
	}

	/**
	 * Fills the old tables (the second block's material from the world where the row has none),
	 * with carl's inventories taken from bob's and al's that the plug-in saved; answers the
	 * console dialogue; checks the plug-in's tables and players.yml after stop and a restart.
	 */
	void convertAndCheck(Connection old, boolean material, String... answers) throws Exception {
		// The world blocks are set so the converter can read materials. Bob and al quit in
		// creative so their creative inventories are stored.
		server = new StandIn(folder).start();
		server.run("set world 1 1 1 stone", "set world 2 1 1 dirt", "set world 5 1 5 rails", "join bob creative", "give bob 0 diamond_sword", "give bob helmet diamond_helmet", "quit bob", "join al creative", "give al 0 apple", "quit al");
		server.stop();
		String saved;
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + server.data("creativecontrol.db"))) {
			// Ordered by index, so bob's row comes before al's.
			saved = rows(c, "SELECT inventory, armor FROM cc_inventories ORDER BY `index`");
		}
		// Each row is inventory|armor. Bob's becomes carl's creative inventory and al's becomes
		// his survival one.
		String[] bob = saved.split(";")[0].split("\\|"), al = saved.split(";")[1].split("\\|");
		try (Statement stmt = old.createStatement()) {
			stmt.executeUpdate("CREATE TABLE t5old_blocks (x DOUBLE, y DOUBLE, z DOUBLE, world VARCHAR(255)" + (material ? ", material VARCHAR(255))" : ")"));
			stmt.executeUpdate(material ? "INSERT INTO t5old_blocks VALUES (1, 1, 1, 'world', 'STONE'), (2, 1, 1, 'world', NULL)" : "INSERT INTO t5old_blocks VALUES (1, 1, 1, 'world'), (2, 1, 1, 'world')");
			stmt.executeUpdate("CREATE TABLE t5old_minecarts (world VARCHAR(255), x DOUBLE, y DOUBLE, z DOUBLE)");
			stmt.executeUpdate("INSERT INTO t5old_minecarts VALUES ('world', 5.5, 1.0625, 5.5)");
			stmt.executeUpdate("CREATE TABLE t5old_gamemodes (uuid VARCHAR(255), gamemode VARCHAR(255))");
			stmt.executeUpdate("INSERT INTO t5old_gamemodes VALUES ('" + CARL + "', 'CREATIVE')");
			for(String table : new String[] {"cInventories", "sInventories"}) {
				String[] inv = table.startsWith("c") ? bob : al;
				stmt.executeUpdate("CREATE TABLE t5old_" + table + " (uuid VARCHAR(255), inv TEXT, boots TEXT, leggings TEXT, chestplate TEXT, helmet TEXT)");
				try (PreparedStatement insert = old.prepareStatement("INSERT INTO t5old_" + table + " VALUES (?, ?, ?, ?, ?, ?)")) {
					insert.setString(1, CARL);
					insert.setString(2, inv[0]);
					// The saved armor text is split on its separator into the four old armour
					// columns. The check below expects the converter to join them back into the
					// same text.
					String[] armour = inv[1].split("_-_-_");
					for(int i = 0; i < 4; i++) insert.setString(3 + i, armour[i]);
					insert.executeUpdate();
				}
			}
		}

		server.start();
		// Taken from the plug-in's own class loader, since a copy loaded by the test would hold
		// separate statics.
		Class<?> dialogue = server.pluginClass("me.bravivik.creativecontrol.ConsoleAnswer");
		dialogue.getField("console").set(null, Bukkit.getConsoleSender());
		// The dialogue reads its sender and step from these statics. Setting them here puts it at
		// stage 1 for the first answer.
		dialogue.getField("stage").set(null, 1);
		Method answer = dialogue.getMethod("Answer", String.class, CommandSender.class);
		// Adds an "answer" console verb that passes the rest of the line to Answer with the
		// console as sender.
		StandInServer.addVerb("answer", words -> {
			try {
				answer.invoke(null, String.join(" ", words), Bukkit.getConsoleSender());
			} catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
		});
		StringBuilder out = new StringBuilder();
		for(String line : answers) out.append(server.run("answer " + line));
		// Two blocks, one cart and one row of each other kind, as inserted above.
		assertTrue(out.toString().contains("Converted 2 blocks, 1 minecarts, 1 creative inventories, 1 survival inventories and 1 game modes!"), out.toString());
		server.stop();

		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + server.data("creativecontrol.db"))) {
			// Block 2 gets DIRT from the world block at 2 1 1, since its row had no material.
			assertEquals("1.0|1.0|1.0|world|STONE;2.0|1.0|1.0|world|DIRT;", rows(c, "SELECT x, y, z, world, material FROM cc_blocks"));
			assertEquals("world|5.5|1.0625|5.5;", rows(c, "SELECT world, x, y, z FROM cc_minecarts"));
			// Ordered by gamemode, CREATIVE sorts before SURVIVAL, so bob's texts come first.
			assertEquals("CREATIVE|" + bob[0] + "|" + bob[1] + ";SURVIVAL|" + al[0] + "|" + al[1] + ";", rows(c, "SELECT gamemode, inventory, armor FROM cc_inventories WHERE uuid='" + CARL + "' ORDER BY gamemode"));
		}
		assertTrue(Files.readString(server.data("players.yml").toPath()).contains(CARL + "-gamemode: CREATIVE"));

		server.start();
		// Carl is put back in creative from the stored mode and gets bob's inventory. The cart,
		// entity 2 after carl, at the converted spot counts as a creative cart.
		String restarted = server.run("join carl", "inv carl", "spawn minecart world 5.5 1.0625 5.5", "minecart break carl 2");
		assertTrue(restarted.contains("inv carl: 0=DIAMOND_SWORD helmet=DIAMOND_HELMET\n"), restarted);
		assertTrue(restarted.contains("minecart break carl 2: cancelled, cart removed"), restarted);
	}
}
