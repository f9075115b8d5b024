/*
 * Checks which item uses are refused to a creative player, each under its own message key and
 * lifted by its own cc.allow node, while survival players are left alone. The refused and allowed
 * checks come from the listeners test; the tests also pin down which rule wins when several match
 * and which blocks or animals a rule needs.
 */
package me.bravivik.creativecontrol;

import static me.bravivik.creativecontrol.ListenersTest.allowed;
import static me.bravivik.creativecontrol.ListenersTest.refused;


import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InteractListenersTest extends ServerCase {
	/**
	 * Creative a, survival s; a jukebox at 1 1 1, a beacon at 2, farmland at 3, stone at 4; a pig as entity 3.
	 */
	@BeforeEach
	void start() {
		server = new StandIn(folder).start();
		server.run("join a creative", "join s survival", "spawn pig world 1 64 1",
				"set world 1 1 1 JUKEBOX", "set world 2 1 1 BEACON", "set world 3 1 1 SOIL", "set world 4 1 1 STONE");
	}

	/**
	 * Refused with the key's message, allowed with cc.allow.<node>.
	 */
	private void rule(String hand, String line, String key, String node) {
		server.run("hold a " + hand);
		refused(server, line, key);
		server.run("perm a cc.allow." + node);
		allowed(server, line);
		// Taking the node away again keeps one rule's permission from letting the next rule's case
		// through.
		server.run("perm a -cc.allow." + node);
	}

	@Test
	void interactRefusedInCreativeOnlyWithoutTheNode() {
		server.run("hold s EGG");
		allowed(server, "interact s right_click_air");
		rule("EGG", "interact a right_click_air", "chickeneggs", "chickeneggs");
	}

	@Test
	void interactEntityRefusedInCreativeOnlyWithoutTheNode() {
		server.run("hold s SADDLE");
		allowed(server, "interactentity s 3");
		rule("SADDLE", "interactentity a 3", "saddle", "saddle");
	}

	@Test
	void blockRulesInTheirOrder() {
		// Each row is the item held, the x of the target block, the message key and the node; for
		// example RECORD_3 on x 1, the jukebox, expects the jukebox key.
		String[][] rules = {{"MONSTER_EGG", "4", "monsteregg", "monstereggs"}, {"FLINT_AND_STEEL", "4", "ignite", "ignite"},
				{"EXP_BOTTLE", "4", "expbottle", "expbottle"}, {"EGG", "4", "chickeneggs", "chickeneggs"}, {"POTION", "4", "potions", "potions"},
				{"RECORD_3", "1", "jukebox", "jukebox"}, {"STONE", "2", "beacon", "beacon"}, {"ITEM_FRAME", "4", "itemframe", "itemframe"},
				{"SEEDS", "3", "plant", "plant"}};
		for(String[] r : rules) rule(r[0], "interact a right_click_block " + r[1] + " 1 1", r[2], r[3]);
		allowed(server, "interact a right_click_block 1 1 1"); // seeds on a jukebox
		allowed(server, "interact a left_click_block 2 1 1");
		server.run("hold a RECORD_3");
		// A record on plain stone passes, so that rule needs a jukebox under it.
		allowed(server, "interact a right_click_block 4 1 1");
		// The first rule that matches: a monster egg's before the beacon's, and with its node the beacon's; the beacon's before the item frame's.
		server.run("hold a MONSTER_EGG");
		refused(server, "interact a right_click_block 2 1 1", "monsteregg");
		server.run("perm a cc.allow.monstereggs");
		refused(server, "interact a right_click_block 2 1 1", "beacon");
		server.run("hold a ITEM_FRAME");
		refused(server, "interact a right_click_block 2 1 1", "beacon");
	}

	@Test
	void airPhysicalAndFishing() {
		for(String[] r : new String[][] {{"EXP_BOTTLE", "expbottle"}, {"EGG", "chickeneggs"}, {"POTION", "potions"}}) rule(r[0], "interact a right_click_air", r[1], r[1]);
		server.run("hold a MONSTER_EGG");
		// A monster egg used on air passes; its rule only covers clicks on blocks.
		allowed(server, "interact a right_click_air");
		rule("AIR", "interact a physical 3 1 1", "destroyfarmland", "destroyfarmland");
		// Stepping on stone at x 4 passes; only farmland counts.
		allowed(server, "interact a physical 4 1 1");
		rule("AIR", "fish a", "fish", "fish");
		// The wildcard node lifts the egg, fishing and saddle rules at once.
		server.run("perm a cc.allow.*", "hold a EGG");
		allowed(server, "interact a right_click_air");
		allowed(server, "fish a");
		server.run("hold a SADDLE");
		allowed(server, "interactentity a 3");
	}

	@Test
	void breedingItemByAnimal() {
		String[][] pairs = {{"pig", "CARROT_ITEM"}, {"cow", "WHEAT"}, {"sheep", "WHEAT"}, {"mushroom_cow", "WHEAT"}, {"horse", "GOLDEN_APPLE"},
				{"horse", "GOLDEN_CARROT"}, {"rabbit", "CARROT_ITEM"}, {"rabbit", "GOLDEN_CARROT"}, {"rabbit", "YELLOW_FLOWER"}, {"chicken", "SEEDS"}};
		String id = null;
		for(String[] pair : pairs) {
			// The greedy regex keeps the number after the last "id " in the output, which is the
			// new animal's entity id.
			id = server.run("spawn " + pair[0] + " world 1 64 1").replaceAll("(?s).*id (\\d+)\\n", "$1");
			rule(pair[1], "interactentity a " + id, "breed", "breed");
		}
		server.run("hold a WHEAT");
		// Wheat on the pig passes, since it isn't the pig's breeding item; a saddle on the last
		// animal, the chicken, passes too.
		allowed(server, "interactentity a 3");
		server.run("hold a SADDLE");
		allowed(server, "interactentity a " + id);
	}
}
