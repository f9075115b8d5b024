/*
 * Checks per-mode inventories and mode settings: each game mode keeps its own saved inventory
 * across restarts, adventure and spectator can be refused, permission lists are applied in
 * creative, and bypass nodes skip parts of this.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class GamemodeChangeTest extends ServerCase {
	@Test
	void eachModeKeepsItsInventoryAcrossARestart() throws Exception {
		server = new StandIn(folder).start();
		// Survival holds stone in slot 0 and a diamond helmet; creative starts empty and gets an
		// apple in slot 1; each switch back brings that mode's set, and the stop leaves one row
		// per mode.
		String out = server.run("join bob", "give bob 0 stone", "give bob helmet diamond_helmet", "gamemode bob creative", "inv bob",
				"give bob 1 apple", "gamemode bob survival", "inv bob", "gamemode bob creative", "inv bob");
		assertTrue(out.contains("inv bob: empty\n"), out);
		assertTrue(out.contains("inv bob: 0=STONE helmet=DIAMOND_HELMET\n"), out);
		assertTrue(out.contains("inv bob: 1=APPLE\n"), out);
		server.stop();
		assertEquals(2, server.rows("SELECT * FROM cc_inventories"));

		server.start();
		// Joining in creative and switching after the restart brings back the survival set from
		// the table.
		out = server.run("join bob creative", "gamemode bob survival", "inv bob");
		assertTrue(out.contains("inv bob: 0=STONE helmet=DIAMOND_HELMET\n"), out);
	}

	@Test
	void disabledModesBypassAndPermissionLists() {
		server = new StandIn(folder);
		server.config("disable-gamemodes", "true");
		server.config("add-permissions", List.of("fly.use"));
		server.config("remove-permissions", List.of("tp.use"));
		server.start();
		// Adventure and spectator are refused; a player already in one is moved to survival.
		String out = server.run("join bob", "gamemode bob adventure", "gamemode bob spectator", "join al adventure", "gamemode al spectator");
		assertTrue(out.contains("gamemode bob: SURVIVAL\ngamemode bob: SURVIVAL\n"), out);
		assertTrue(out.contains("gamemode al: SURVIVAL\n"), out);

		// The lists are applied in creative and turned round after.
		out = server.run("perm bob tp.use", "gamemode bob creative", "perm bob -fly.use", "perm bob tp.use",
				"gamemode bob survival", "perm bob -fly.use", "perm bob tp.use");
		assertTrue(out.contains("perm bob fly.use: true\nperm bob tp.use: false\n"), out);
		assertTrue(out.contains("perm bob fly.use: false\nperm bob tp.use: true\n"), out);
		out = server.run("join cy", "perm cy cc.bypass.permissions", "gamemode cy creative", "perm cy -fly.use");
		// With cc.bypass.permissions the add list is not applied, so fly.use stays false in
		// creative.
		assertTrue(out.contains("perm cy fly.use: false\n"), out);

		// The inventory bypass keeps the inventory and lets any mode through.
		out = server.run("perm al cc.bypass.gamemode.inventory", "give al 0 stone", "gamemode al creative", "gamemode al adventure", "inv al");
		// Adventure is let through despite disable-gamemodes, and the stone from survival is still
		// there after two switches.
		assertTrue(out.contains("gamemode al: ADVENTURE\ninv al: 0=STONE\n"), out);
	}

	@Test
	void spectatorStartsEmptyAndSwitchingCanBeOff() {
		server = new StandIn(folder).start();
		String out = server.run("join bob", "give bob 0 stone", "gamemode bob spectator", "inv bob", "give bob 1 apple", "gamemode bob survival", "inv bob");
		assertTrue(out.contains("gamemode bob: SPECTATOR\ninv bob: empty\n"), out);
		assertTrue(out.contains("gamemode bob: SURVIVAL\ninv bob: 0=STONE\n"), out);
		server.stop();

		// The value is given in capitals as a string and still turns switching off, so the stone
		// stays when moving to creative.
		server.config("inventory-switching", "FALSE");
		server.start();
		out = server.run("join bob", "give bob 0 stone", "gamemode bob creative", "inv bob");
		assertTrue(out.contains("inv bob: 0=STONE\n"), out);
	}
}
