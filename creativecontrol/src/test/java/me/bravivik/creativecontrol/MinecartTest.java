/*
 * Checks that a minecart placed by a creative player is followed, and that breaking it in survival
 * removes it without a drop, while other carts drop their item. Before each test both players hold
 * minecarts on two rail blocks, so carts get entity ids from 3 on.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MinecartTest extends ServerCase {
	@BeforeEach
	void start() {
		server = new StandIn(folder).start();
		server.run("join c creative", "join s survival", "set world 5 1 5 RAILS", "set world 6 1 5 RAILS", "hold c MINECART", "hold s MINECART");
	}

	@Test
	void creativeCartIsFollowedAndBrokenInSurvivalWithoutDrop() {
		// Cart 3 is moved before the break, so the plug-in must follow the cart itself and not the
		// spot where it was placed.
		String out = server.run("minecart place c 5 1 5", "minecart move 3 6 1 5", "minecart break s 3");
		assertTrue(out.contains("minecart place c 5 1 5: id 3"), out);
		assertTrue(out.contains("[s] [CC] This minecart was placed in creative mode, so it drops nothing!"), out);
		assertTrue(out.contains("minecart break s 3: cancelled, cart removed"), out);
	}

	@Test
	void onlyCartsOfCreativePlayersWithoutBypassAreFollowed() {
		// A survival player's cart, a bypassing creative player's cart, a cart broken with the break bypass.
		String out = server.run("minecart place s 5 1 5", "minecart break s 3",
				"perm c cc.bypass.minecarts.place", "minecart place c 5 1 5", "minecart break s 4", "perm c -cc.bypass.minecarts.place",
				"minecart place c 6 1 5", "perm s cc.bypass.minecarts.break", "minecart break s 5");
		// Carts 3, 4 and 5 are the survival player's cart, the bypassing creative player's cart
		// and the cart broken under the break bypass. Each one drops its item.
		assertTrue(out.contains("minecart break s 3: ok, drop MINECART"), out);
		assertTrue(out.contains("minecart break s 4: ok, drop MINECART"), out);
		assertTrue(out.contains("minecart break s 5: ok, drop MINECART"), out);
	}
}
