/*
 * Checks that once the world is listed in disabled-worlds the plugin stops acting there: breaking,
 * golem spawns, pistons, carts and drops behave as if nothing were tracked. Data saved while the
 * world was enabled is loaded again and left as it was.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class DisabledWorldsTest extends ServerCase {
	@Test
	void nothingActsInADisabledWorld() throws Exception {
		// Blocks and a cart tracked while the world is enabled are loaded again once it is disabled.
		server = new StandIn(folder).start();
		server.run("join c creative", "place c 1 1 1 STONE", "place c 9 1 10 IRON_BLOCK", "place c 20 5 0 PUMPKIN",
				"set world 5 1 5 RAILS", "hold c MINECART", "minecart place c 5 1 5");
		server.stop();
		server.config("disabled-worlds", List.of("world"));
		server.start();
		String out = server.run("join c creative", "join s survival", "hold s MINECART", "minecart place s 5 1 5", "minecart break s 3",
				"break s 1 1 1", "spawn iron_golem world 10.5 1 10.5",
				"set world 30 5 0 PUMPKIN", "piston world 29 5 0 EAST extend", "get world 31 5 0",
				"piston world 18 5 0 EAST retract sticky", "get world 19 5 0",
				"set world 6 1 5 RAILS", "hold c MINECART", "minecart place c 6 1 5", "place c 2 1 1 STONE", "hold c STONE", "drop c");
		assertTrue(out.contains("minecart break s 3: ok, drop MINECART"), out);
		assertTrue(out.contains("break s 1 1 1: ok, drop STONE"), out);
		assertTrue(out.contains("spawn iron_golem world 10.5 1 10.5: id"), out);
		assertTrue(out.contains("get world 31 5 0: PUMPKIN"), out);
		assertTrue(out.contains("get world 19 5 0: PUMPKIN"), out);
		assertTrue(out.contains("drop c: ok"), out);
		server.stop();
		// Three block rows and one cart row are what the first run saved, so neither the break nor
		// the new stone and cart in the disabled world changed the tables.
		assertEquals(3, server.rows("SELECT * FROM cc_blocks"));
		assertEquals(1, server.rows("SELECT * FROM cc_minecarts"));
	}
}
