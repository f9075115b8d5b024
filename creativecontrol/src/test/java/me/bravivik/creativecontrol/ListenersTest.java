package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ListenersTest extends ServerCase {
	/**
	 * What player a is sent for a key of messages.yml, colour codes stripped as the stand-in prints it.
	 */
	static String msg(StandIn server, String key) {
		// The key is read from the data folder's messages.yml, so the plug-in must have written
		// that file at start. The regex drops each & with the character after it, e.g. "&cNo!"
		// becomes "No!".
		return "[a] [CC] " + new SimpleConfig(server.data("messages.yml"), null).getString(key).replaceAll("&.", "") + "\n";
	}

	static void refused(StandIn server, String line, String key) {
		String out = server.run(line);
		// The output must open with exactly the player's message line, and the action's own line
		// must end in cancelled. The line and the output are given as the failure text.
		assertTrue(out.startsWith(msg(server, key)) && out.endsWith(": cancelled\n"), line + " -> " + out);
	}

	static void allowed(StandIn server, String line) {
		String out = server.run(line);
		// The match needs exactly one line with no "[" before ": ok", so an extra player message
		// line fails it.
		assertTrue(out.matches("[^\\[\\n]*: ok[^\\n]*\\n"), line + " -> " + out);
	}

	@Test
	void creativePlayerRefusedSurvivalPlayerAndNodesAllowed() {
		server = new StandIn(folder);
		server.config("disabled-items", List.of("TNT"));
		server.start();
		// The rule "hit %s 3" relies on the pig getting entity id 3, after the two players. Both
		// players hold stone for the item rules.
		server.run("join a creative", "join s survival", "spawn pig world 1 64 1", "hold a STONE", "hold s STONE");
		// Each pair is a command template and the messages.yml key the creative player a is
		// refused with. The same command by survival player s must pass.
		String[][] rules = {{"open %s container.chest", "container-chest"}, {"creative %s TNT", "disableditem"}, {"drop %s", "drop"},
				{"hit %s 3", "damage-animal"}, {"armorstand %s", "armorstand"}, {"pickup %s STONE", "pickup"}};
		for(String[] rule : rules) {
			refused(server, rule[0].formatted("a"), rule[1]);
			allowed(server, rule[0].formatted("s"));
		}
		// These exact and wildcard nodes together cover all six rules, so the loop below expects
		// every one to pass for a.
		server.run("perm a cc.allow.container.*", "perm a cc.item.*", "perm a cc.allow.drop", "perm a cc.allow.damage.*", "perm a cc.allow.armorstand", "perm a cc.allow.pickup");
		for(String[] rule : rules) allowed(server, rule[0].formatted("a"));
	}

	@Test
	void containersByNameWithTheirNodes() {
		server = new StandIn(folder).start();
		server.run("join a creative");
		refused(server, "open a container.chestDouble", "container-chestdouble");
		refused(server, "open a mob.villager", "container-villager");
		refused(server, "open a Horse", "container-horse");
		// The beacon passes without any node, so not every container is blocked.
		allowed(server, "open a container.beacon");
		server.run("perm a cc.allow.container.chest");
		allowed(server, "open a container.chest");
		// The chest node does not reach the furnace, so nodes work per container.
		refused(server, "open a container.furnace", "container-furnace");
	}

	@Test
	void disabledItemsWithTheirNodes() {
		server = new StandIn(folder);
		server.config("disabled-items", List.of("DIAMOND_BLOCK", "TNT"));
		server.start();
		server.run("join a creative", "perm a cc.item.TNT");
		allowed(server, "creative a STONE");
		allowed(server, "creative a TNT");
		refused(server, "creative a DIAMOND_BLOCK", "disableditem");
	}

	@Test
	void damageMessageByEntityKind() {
		server = new StandIn(folder).start();
		server.run("join a creative", "join s survival");
		String[][] kinds = {{"pig", "animal"}, {"zombie", "monster"}, {"ender_crystal", "endercrystal"}, {"villager", "villger"}, {"bat", "ambient"}};
		for(String[] kind : kinds) {
			// Keeps only the number after the last "id " in the spawn output, e.g. an output
			// ending in "id 3\n" gives "3".
			String id = server.run("spawn " + kind[0] + " world 1 64 1").replaceAll("(?s).*id (\\d+)\\n", "$1");
			refused(server, "hit a " + id, "damage-" + kind[1]);
		}
		refused(server, "hit a s", "damage-player");
		// A node of one kind allows hitting that kind only.
		server.run("perm a cc.allow.damage.animal");
		// Entity 3 is the pig spawned first in the loop, an animal.
		allowed(server, "hit a 3");
		refused(server, "hit a s", "damage-player");
	}

	@Test
	void pickupMessageOnceThenSilentForThreeSeconds() {
		server = new StandIn(folder).start();
		server.run("join a creative");
		refused(server, "pickup a STONE", "pickup");
		// A second try right away prints only the cancelled line, with no message.
		assertEquals("pickup a STONE: cancelled\n", server.run("pickup a STONE"));
		// DIRT still gets the message, so the silence is kept for the material already reported.
		refused(server, "pickup a DIRT", "pickup");
		server.run("tick 59");
		// After 59 ticks STONE is still silent.
		assertEquals("pickup a STONE: cancelled\n", server.run("pickup a STONE"));
		server.run("tick 1");
		// One more tick makes 60 ticks, three seconds at 20 ticks a second, and the message comes
		// back.
		refused(server, "pickup a STONE", "pickup");
	}
}
