/*
 * Checks the save timer and the stop. The timer reports how many blocks, minecarts and inventories
 * it wrote, and a stop writes the rest. After a restart the loaded rows still make creative blocks
 * and carts drop nothing, and a torch goes with the block under it. The last test shows that a
 * cart placed after a failed load is still saved.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class SavingTest extends ServerCase {
	@Test
	void timerAndStopWriteWhatARestartLoads() throws Exception {
		server = new StandIn(folder).start();
		String out = server.run("join bob creative", "place bob 1 1 1 stone", "place bob 2 1 1 dirt", "set world 2 1 1 wood",
				"set world 4 1 1 rails", "hold bob minecart", "minecart place bob 4 1 1", "gamemode bob survival", "tick 18000");
		// Wood replaced bob's dirt at 2 1 1, so that row counts as invalid and only the stone is
		// logged.
		assertTrue(out.contains("Logged 1 block and found 1 invalid entry."), out);
		assertTrue(out.contains("Logged 1 minecart!"), out);
		// Bob switched to survival, so his creative inventory is the one stored.
		assertTrue(out.contains("Logged 0 survival inventories, 1 creative inventory"), out);
		assertEquals(1, server.rows("SELECT * FROM cc_blocks"));
		assertEquals(1, server.rows("SELECT * FROM cc_minecarts"));
		assertEquals(1, server.rows("SELECT * FROM cc_inventories"));

		server.run("gamemode bob creative", "place bob 3 1 1 glass", "place bob 3 2 1 torch");
		server.stop();
		// The stop adds the glass and torch to the stone row.
		assertEquals(3, server.rows("SELECT * FROM cc_blocks"));

		server.start();
		// A loaded torch goes with the loaded block under it; a new block is written after the loaded ones.
		out = server.run("join al", "break al 3 1 1", "get world 3 2 1", "spawn minecart world 4.5 1.0625 1.5", "minecart break al 2",
				"join bob creative", "place bob 5 1 1 stone");
		// Al has id 1 in the fresh run, so the cart spawned at the stored cart's spot is entity 2.
		assertTrue(out.contains("[al] [CC] This block was placed in creative mode, so it drops nothing!\nbreak al 3 1 1: cancelled"), out);
		assertTrue(out.contains("get world 3 2 1: AIR"), out);
		assertTrue(out.contains("minecart break al 2: cancelled, cart removed"), out);
		server.stop();
		// The stones at 1 1 1 and 5 1 1 remain, and the broken glass and its torch are no longer
		// stored.
		assertEquals(2, server.rows("SELECT * FROM cc_blocks"));
		// Breaking the loaded cart removes its row.
		assertEquals(0, server.rows("SELECT * FROM cc_minecarts"));
	}

	@Test
	void timerWritesOnlyChangedInventories() {
		server = new StandIn(folder).start();
		String out = server.run("join bob", "give bob 0 stone", "gamemode bob creative", "tick 18000",
				"gamemode bob survival", "give bob 1 dirt", "gamemode bob creative", "tick 18000");
		// The first run stores only the survival inventory left at the switch. The second run
		// stores both, since each changed.
		assertTrue(out.contains("Logged 1 survival inventory, 0 creative inventories"), out);
		assertTrue(out.contains("Logged 1 survival inventory, 1 creative inventory"), out);
		out = server.run("give bob 2 apple", "gamemode bob survival", "tick 18000");
		// Only the apple changed the creative inventory, so survival is not written again.
		assertTrue(out.contains("Logged 0 survival inventories, 1 creative inventory"), out);
	}

	@Test
	void aMinecartPlacedAfterAFailedLoadIsSaved() throws Exception {
		server = new StandIn(folder).start();
		server.run("join bob creative", "set world 4 1 1 rails", "hold bob minecart", "minecart place bob 4 1 1");
		server.stop();
		// A stored block of a material this server does not know stops the load before the minecarts.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + server.data("creativecontrol.db")); Statement stmt = c.createStatement()) {
			stmt.executeUpdate("INSERT INTO cc_blocks (x,y,z,world,material) VALUES (1,1,1,'world','NOSUCH')");
		}
		server.start();
		server.run("join bob creative", "set world 6 1 1 rails", "hold bob minecart", "minecart place bob 6 1 1");
		server.stop();
		// The old cart and the new one are both stored, though the load stopped before reading
		// minecarts.
		assertEquals(2, server.rows("SELECT * FROM cc_minecarts"));
	}
}
