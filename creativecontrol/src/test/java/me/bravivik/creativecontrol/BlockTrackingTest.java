/*
 * Tests how blocks placed in creative are tracked so that a survival player breaking them gets
 * nothing, and how that record follows falling sand, pistons, explosions, golem checks and
 * restarts. Each test starts a server on the shared folder, feeds it script lines through run, and
 * searches the returned text for result lines such as "break s 1 1 1: cancelled, block AIR". Tests
 * that stop and start again check what was persisted, some by counting rows in cc_blocks or
 * cc_inventories.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class BlockTrackingTest extends ServerCase {
	@Test
	void creativeBlockBrokenInSurvivalDropsNothingWithTheTorchOnIt() {
		server = new StandIn(folder).start();
		// The torch at 1 2 1 stands on the tracked stone, so the cancelled break must clear it as
		// well, leaving AIR and no drop.
		String out = server.run("join c creative", "join s survival", "place c 1 1 1 STONE", "place c 1 2 1 TORCH", "break s 1 1 1", "get world 1 2 1");
		assertTrue(out.contains("[s] [CC] This block was placed in creative mode, so it drops nothing!"), out);
		assertTrue(out.contains("break s 1 1 1: cancelled, block AIR"), out);
		assertTrue(out.contains("get world 1 2 1: AIR"), out);
		// Sand falls to the floor and is tracked there; an untracked or bypassing player's block drops.
		out = server.run("place c 3 9 3 SAND", "get world 3 1 3", "break s 3 1 3", "set world 4 1 4 STONE", "break s 4 1 4",
				"perm c cc.bypass.place", "place c 5 1 5 STONE", "break s 5 1 5");
		assertTrue(out.contains("get world 3 1 3: SAND"), out);
		assertTrue(out.contains("break s 3 1 3: cancelled, block AIR"), out);
		assertTrue(out.contains("break s 4 1 4: ok, drop STONE"), out);
		assertTrue(out.contains("break s 5 1 5: ok, drop STONE"), out);
	}

	@ParameterizedTest
	@ValueSource(strings = {"WorldGuard", "Residence", "Factions", "GriefPrevention", "Towny"})
	void insideAnotherOwnersClaimTheBreakGoesOn(String plugin) {
		// The claim covers x and z 0 to 9 for a third player; the non-owner's break comes back
		// ordinary with a STONE drop, while the owner's break is still cancelled.
		server = new StandIn(folder).start(plugin);
		String out = server.run("claim " + plugin + " bob world 0 0 9 9", "join c creative", "join s survival", "join bob survival",
				"place c 1 1 1 STONE", "place c 2 1 1 STONE", "break s 1 1 1", "break bob 2 1 1");
		assertTrue(out.contains("break s 1 1 1: ok, drop STONE"), out);
		assertTrue(out.contains("break bob 2 1 1: cancelled, block AIR"), out);
	}

	@Test
	void pistonsMoveTheTrackedPositionInEveryDirection() {
		server = new StandIn(folder).start();
		server.run("join c creative", "join s survival");
		String[] faces = {"EAST", "WEST", "SOUTH", "NORTH", "UP", "DOWN"};
		int[][] shifts = {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, 1, 0}, {0, -1, 0}};
		for(int n = 0; n < faces.length; n++) {
			// For n 4 (UP) x is 40 and the shift 0 1 0, so the piston sits at 40 4 0, the block at
			// 40 5 0 and it lands at 40 6 0; each direction gets its own x slice.
			int x = 10 * n, dx = shifts[n][0], dy = shifts[n][1], dz = shifts[n][2];
			String piston = "piston world " + (x - dx) + " " + (5 - dy) + " " + (-dz) + " " + faces[n];
			String block = x + " 5 0", moved = (x + dx) + " " + (5 + dy) + " " + dz;
			// One push moves the record out; then a new block is pushed and pulled back by a
			// sticky retract, so the record must follow both ways.
			String out = server.run("place c " + block + " STONE", piston + " extend", "break s " + moved,
					"place c " + block + " STONE", piston + " extend", piston + " retract sticky", "break s " + block);
			assertTrue(out.contains("break s " + moved + ": cancelled"), out);
			assertTrue(out.contains("break s " + block + ": cancelled"), out);
		}
	}

	@Test
	void pushOfTwoTrackedBlocksKeepsBoth() {
		server = new StandIn(folder).start();
		// Glass goes from 1 to 2 and dirt from 2 to 3, so the glass lands on the dirt's old spot
		// and both records must survive that overlap.
		String out = server.run("join c creative", "join s survival", "place c 1 5 0 GLASS", "place c 2 5 0 DIRT",
				"set world 0 5 0 PISTON_BASE", "piston world 0 5 0 EAST extend", "break s 3 5 0", "break s 2 5 0");
		assertTrue(out.contains("break s 3 5 0: cancelled"), out);
		assertTrue(out.contains("break s 2 5 0: cancelled"), out);
	}

	@Test
	void blocksMovedAfterARestartAreStillTrackedAfterTheNext() throws Exception {
		server = new StandIn(folder).start();
		// The block at 1 5 5 is pushed to 2 5 5 before the first stop; after restarting, one
		// loaded block is pushed and the other pulled back, and both new spots must survive the
		// next restart.
		server.run("join c creative", "place c 1 5 0 STONE", "place c 1 5 5 STONE", "piston world 0 5 5 EAST extend");
		server.stop();
		server.start();
		server.run("piston world 0 5 0 EAST extend", "piston world 0 5 5 EAST retract sticky");
		server.stop();
		server.start();
		String out = server.run("join s survival", "break s 2 5 0", "break s 1 5 5");
		assertTrue(out.contains("break s 2 5 0: cancelled"), out);
		assertTrue(out.contains("break s 1 5 5: cancelled"), out);
	}

	@Test
	void pushedPumpkinBecomesAirOnlyWhenTracked() {
		server = new StandIn(folder).start();
		String out = server.run("join c creative", "place c 1 5 0 PUMPKIN", "set world 1 7 0 PUMPKIN",
				"piston world 0 5 0 EAST extend", "piston world 0 7 0 EAST extend", "get world 2 5 0", "get world 2 7 0");
		assertTrue(out.contains("get world 2 5 0: AIR"), out);
		assertTrue(out.contains("get world 2 7 0: PUMPKIN"), out);
	}

	@Test
	void explosionForgetsTrackedBlocksAndLaterBlocksAreStillSaved() throws Exception {
		server = new StandIn(folder).start();
		String out = server.run("join c creative", "join s survival", "place c 1 1 1 STONE", "place c 9 1 9 STONE", "place c 3 1 3 STONE",
				"explode world 3 1 3 0.5", "set world 3 1 3 STONE", "break s 3 1 3");
		assertTrue(out.contains("break s 3 1 3: ok, drop STONE"), out);
		server.stop();
		// A block loaded from the database is blown up, so the next save starts one entry earlier.
		server.start();
		server.run("join c creative", "explode world 1 1 1 0.5", "place c 5 1 5 STONE");
		server.stop();
		// Exactly one row for the block at 5 1 5 shows the later save neither lost nor doubled it.
		assertEquals(1, server.rows("SELECT * FROM cc_blocks WHERE x=5"));
	}

	@Test
	void golemOfLoadedBlocksLeavesTheSaveWorking() throws Exception {
		server = new StandIn(folder).start();
		server.run("join c creative", "place c 9 1 10 IRON_BLOCK");
		server.stop();
		server.start();
		// The golem is checked against iron loaded from the database and cancelled; one
		// cc_inventories row after the stop shows the save on quit still went through.
		String out = server.run("join c creative", "spawn iron_golem world 10.5 1 10.5", "quit c");
		assertTrue(out.contains("cancelled"), out);
		server.stop();
		assertEquals(1, server.rows("SELECT * FROM cc_inventories"));
	}

	@Test
	void ironGolemOfCreativeIronDoesNotSpawn() {
		server = new StandIn(folder).start();
		// A golem spawned at x.5 y z.5 is probed in the column x-1, z and its arms at y+1.
		String out = server.run("join c creative", "place c 9 1 10 IRON_BLOCK", "spawn iron_golem world 10.5 1 10.5", "spawn iron_golem world 10.5 1 10.5",
				"place c 19 2 19 IRON_BLOCK", "spawn iron_golem world 20.5 1 20.5", "place c 29 2 31 IRON_BLOCK", "spawn iron_golem world 30.5 1 30.5",
				"place c -11 1 -10 IRON_BLOCK", "spawn iron_golem world -9.5 1 -9.5");
		// The first spawn is cancelled and the identical one right after gets an id, so a
		// cancelled spawn leaves that iron no longer counted.
		assertTrue(out.contains("spawn iron_golem world 10.5 1 10.5: cancelled\nspawn iron_golem world 10.5 1 10.5: id"), out);
		assertTrue(out.contains("spawn iron_golem world 20.5 1 20.5: cancelled"), out);
		// At 30.5 the column is x 29, z 30; the block at 29 2 31 is at arm height one step along
		// z.
		assertTrue(out.contains("spawn iron_golem world 30.5 1 30.5: cancelled"), out);
		// -9.5 lies in block -10, so the probed column is x -11, z -10.
		assertTrue(out.contains("spawn iron_golem world -9.5 1 -9.5: cancelled"), out);
		server.config("disable-creative-created-mobs", false);
		// With disable-creative-created-mobs off and the config reloaded, the same layout lets the
		// golem spawn.
		out = server.run("cc reload", "place c 39 1 40 IRON_BLOCK", "spawn iron_golem world 40.5 1 40.5");
		assertTrue(out.contains("spawn iron_golem world 40.5 1 40.5: id"), out);
	}

	@Test
	void oneProtectionPluginDenyingIsEnoughWhenAnotherAllows() {
		server = new StandIn(folder).start("WorldGuard", "Residence");
		// WorldGuard denies s the spot; Residence, asked after it, has no claim there and allows.
		String out = server.run("claim WorldGuard bob world 0 0 9 9", "join c creative", "join s survival", "place c 1 1 1 STONE", "break s 1 1 1");
		assertTrue(out.contains("break s 1 1 1: ok, drop STONE"), out);
	}
}
