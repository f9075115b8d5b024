package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

class MultiverseTest extends ServerCase {
	@Test
	void teleportIntoAWorldOfAnotherModeSwapsTheInventory() {
		server = new StandIn(folder).start("Multiverse-Core");
		String out = server.run("mvworld build CREATIVE", "join bob", "gamemode bob creative", "give bob 1 apple", "gamemode bob survival",
				"give bob 0 stone", "tp bob build 0 5 0", "inv bob", "give bob 2 dirt", "tp bob build 9 5 0", "inv bob");
		// Bob's creative inventory, an apple in slot 1, replaces the survival stone as he lands in
		// the creative world.
		assertTrue(out.contains("tp bob: ok, at build 0.0 5.0 0.0\ninv bob: 1=APPLE\n"), out);
		// A teleport within the world swaps nothing.
		assertTrue(out.contains("inv bob: 1=APPLE 2=DIRT\n"), out);
	}
}
