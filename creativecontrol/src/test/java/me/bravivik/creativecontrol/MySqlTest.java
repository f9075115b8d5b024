/*
 * Runs the plug-in against a MySQL database on this machine. The tests cover block logging by
 * timer and at stop, reloading stored rows after a restart, and the console and player forms of
 * the convert command. Each test sets its own table prefix. The after-each hook stops the server
 * and then drops every table under that prefix. mysql() reads query rows straight from the
 * database to compare with expected text.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MySqlTest extends ServerCase {
	static final String URL = "jdbc:mysql://127.0.0.1:3306/test?user=root&password=";
	/**
	 * Set by each test as it configures db-prefix, and read by stop() to name the tables it drops.
	 */
	String prefix;

	@AfterEach
	void stop() throws SQLException {
		// Stopped first, because a stop still writes rows (see the dirt block below), and those
		// would land after the drop.
		server.stop();
		try (Connection c = DriverManager.getConnection(URL); Statement stmt = c.createStatement()) {
			for(String table : new String[] {"blocks", "minecarts", "inventories", "cInventories", "sInventories", "gamemodes"}) {
				stmt.executeUpdate("DROP TABLE IF EXISTS " + prefix + table);
			}
		}
	}

	/**
	 * Must run before start, since config() edits config.yml on disk and the plug-in reads it when
	 * it starts.
	 */
	void useMySql() {
		server.config("db-type", "mysql");
		server.config("db-connection", URL);
		server.config("db-host", "127.0.0.1");
		server.config("db-database", "test");
	}

	static String mysql(String sql) throws SQLException {
		StringBuilder rows = new StringBuilder();
		try (Connection c = DriverManager.getConnection(URL); Statement stmt = c.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
			while(rs.next()) {
				// Columns are joined by one space and each row ends in a newline, e.g. "1.0 1.0
				// 1.0 world STONE\n".
				for(int i = 1; i <= rs.getMetaData().getColumnCount(); i++) rows.append(rs.getString(i)).append(i < rs.getMetaData().getColumnCount() ? " " : "\n");
			}
		}
		return rows.toString();
	}

	@Test
	void blocksPlacedInCreativeAreWrittenToMySql() throws Exception {
		server = new StandIn(folder);
		server.config("db-prefix", prefix = "t5my_");
		useMySql();
		server.start();
		// 18000 ticks, 15 minutes at 20 ticks a second, lets the save timer run once, so the stone
		// is written while the server still runs.
		server.run("join bob creative", "place bob 1 1 1 stone", "tick 18000");
		assertEquals("1.0 1.0 1.0 world STONE\n", mysql("SELECT x, y, z, world, material FROM t5my_blocks"));
		// The dirt is placed after the timer ran, so only the stop can have written it.
		server.run("place bob 2 1 1 dirt", "stop");
		assertEquals("2.0 1.0 1.0 world DIRT\n", mysql("SELECT x, y, z, world, material FROM t5my_blocks WHERE x=2"));
	}

	@Test
	void aRestartInMySqlModeLoadsWhatWasStored() throws Exception {
		server = new StandIn(folder);
		server.config("db-prefix", prefix = "t5rs_");
		useMySql();
		server.start();
		server.run("join bob", "give bob 0 stone", "gamemode bob creative", "place bob 1 1 1 stone");
		server.stop();
		// Only the survival inventory, left behind when bob switched to creative, has a row.
		assertEquals("SURVIVAL\n", mysql("SELECT gamemode FROM t5rs_inventories"));
		// The stored block is loaded, so a new block is written after it.
		server.start();
		server.run("join bob creative", "place bob 2 1 1 dirt");
		server.stop();
		assertEquals("1.0 1.0 1.0 world STONE\n2.0 1.0 1.0 world DIRT\n", mysql("SELECT x, y, z, world, material FROM t5rs_blocks"));
	}

	@Test
	void convertCopiesSqliteTablesIntoMySql() throws Exception {
		server = new StandIn(folder);
		server.config("db-prefix", prefix = "t5cv_");
		server.start();
		String out = server.run("cc convert sqlite mysql");
		// Converting to MySQL is refused while db-type is still sqlite.
		assertTrue(out.contains("relaunch your plugin first with db-type set to 'mysql'"), out);
		// Two blocks and a cart go into the SQLite tables, and the stop writes them for the
		// convert below.
		server.run("join bob creative", "place bob 1 1 1 stone", "place bob 2 1 1 dirt", "set world 5 1 5 rails", "hold bob minecart", "minecart place bob 5 1 5", "stop");

		useMySql();
		server.start();
		out = server.run("cc convert sqlite");
		// Without a target, the command answers with usage text.
		assertTrue(out.contains("You must specify from what you want to convert"), out);
		out = server.run("join al", "perm al cc.*", "perm al cc.cc.*", "say al /cc convert sqlite mysql");
		// cc.* and cc.cc.* do not grant convert here: no message reaches al.
		assertFalse(out.contains("[al]"), out);
		out = server.run("perm al cc.cc.convert", "say al /cc convert sqlite mysql");
		assertTrue(out.contains("[al] [CC]  Copying 'gamemodes' table!\n[al] [CC]  Closing connections!\n[al] [CC]  Convert completed successfully!"), out);
		assertEquals("1.0 1.0 1.0 world\n2.0 1.0 1.0 world\n", mysql("SELECT x, y, z, world FROM t5cv_blocks"));
		// The cart placed on the rails at 5 1 5 is stored at 5.5, 1.0625, 5.5.
		assertEquals("world 5.5 1.0625 5.5\n", mysql("SELECT world, x, y, z FROM t5cv_minecarts"));
	}

	@Test
	void convertToAnUnreachableMySqlTellsTheSender() throws Exception {
		server = new StandIn(folder);
		server.config("db-prefix", prefix = "t5cf_");
		useMySql();
		// Port 1 makes the connection fail. The sender must get the plain message and no error
		// text.
		server.config("db-port", "1");
		server.start();
		String out = server.run("cc convert sqlite mysql");
		assertTrue(out.contains("[console] [CC]  Could not connect to the databases!") && !out.contains("error"), out);
	}
}
