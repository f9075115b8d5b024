/*
 * Checks join, quit and death handling. A creative player's mode goes to players.yml at quit and
 * comes back with the creative inventory at the next join. Bypass nodes skip that record, and
 * deaths keep or drop the inventory by mode and node.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PlayerListenerTest extends ServerCase {
	@Test
	void creativeInventoryAndModeKeptAtQuitAndSwappedBackAtJoin() throws Exception {
		server = new StandIn(folder).start();
		server.run("join bob", "give bob 0 stone", "gamemode bob creative", "give bob 1 apple", "give bob boots diamond_boots", "quit bob");
		assertTrue(Files.readString(server.data("players.yml").toPath()).contains("-gamemode: CREATIVE"));
		// Joining in survival fires the change back to creative: the creative inventory comes back.
		String out = server.run("join bob", "inv bob");
		assertTrue(out.contains("inv bob: 1=APPLE boots=DIAMOND_BOOTS\n"), out);
		server.stop();
		// The quit and the stop leave a single row for bob's creative inventory.
		assertEquals(1, server.rows("SELECT * FROM cc_inventories WHERE gamemode='CREATIVE'"));
	}

	@Test
	void bypassAtQuitAndJoinAndInventoryAtDeath() throws Exception {
		server = new StandIn(folder).start();
		server.run("join bob creative", "perm bob cc.bypass.*", "quit bob");
		// With every bypass node, no gamemode line is written for bob.
		assertFalse(Files.readString(server.data("players.yml").toPath()).contains("-gamemode"));
		String out = server.run("join al creative", "give al 0 apple", "die al", "gamemode al survival", "give al 0 stone", "die al",
				"join cy creative", "perm cy cc.bypass.gamemode.*", "give cy 0 apple", "die cy");
		// Al keeps the inventory when dying in creative and drops it in survival. Cy dies in
		// creative, but the gamemode bypass makes the inventory drop.
		assertTrue(out.contains("die al: inventory kept\n"), out);
		assertTrue(out.contains("die al: inventory dropped\n"), out);
		assertTrue(out.contains("die cy: inventory dropped\n"), out);
	}
}
