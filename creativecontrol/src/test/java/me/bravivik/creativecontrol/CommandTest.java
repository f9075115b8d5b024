/*
 * Drives the cc command from the console and from player chat: the version banner, config reload
 * and the disabled-commands list that blocks slash commands for creative players. Each test gets a
 * freshly started server and checks the text run returns.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerCase {
	@BeforeEach
	void start() {
		server = new StandIn(folder).start();
	}

	@Test
	void bannerShowsTheVersionWithARuleForConsoleOrPlayer() {
		String out = server.run("cc");
		assertTrue(out.contains("[console] verison: 3.0 by ExampleDev"), out);
		assertTrue(out.contains("[console] [------------------------------------------------------]"), out);
		out = server.run("join bob", "say bob /creativecontrol");
		assertTrue(out.contains("[bob] verison: 3.0"), out);
		// The rule under the banner is shorter for a player than for the console, so both forms
		// are checked.
		assertTrue(out.contains("[bob] [---------------------------------------------------]"), out);
	}

	@Test
	void reloadReadsThePrefixAgainOnlyForTheThreeNodes() {
		server.config("message-prefix", "&a[New]");
		assertTrue(server.run("cc reload").contains("[console] [New] Config reloaded successfully!"));
		String out = server.run("join bob", "perm bob cc.*", "perm bob cc.cc.*", "say bob /cc reload");
		// Neither wildcard grants reload, and the refused player gets no message at all.
		assertFalse(out.contains("[bob]"), out);
		assertTrue(server.run("perm bob cc.cc.reload", "say bob /cc reload").contains("[bob] [New] Config reloaded"));
	}

	@Test
	void addedCommandIsBlockedForCreativePlayersUntilRemoved() {
		assertTrue(server.run("cc addcmd /x").contains("Successfully added command /x to disabled commands!"));
		// Reading config.yml from disk shows the added command was saved as the list's only entry.
		assertEquals(List.of("/x"), new SimpleConfig(server.data("config.yml"), null).getList("disabled-commands"));

		String out = server.run("join bob CREATIVE", "say bob /x 1");
		// Arguments after the command don't matter: "/x 1" is blocked too.
		assertTrue(out.contains("[bob] [CC] You can't use /x in creative mode!"), out);
		assertTrue(out.contains("say bob: cancelled"), out);
		// The per-command node cc.cmd./x lets a creative player through, and a player joined
		// without a mode is not blocked.
		assertTrue(server.run("perm bob cc.cmd./x", "say bob /x").contains("say bob: ok"));
		assertTrue(server.run("join amy", "say amy /x").contains("say amy: ok"));

		assertTrue(server.run("cc removecmd /x").contains("Successfully removed command /x from disabled commands!"));
		assertTrue(server.run("join cid CREATIVE", "say cid /x").contains("say cid: ok"));
	}

	@Test
	void addAndRemoveAnswerWrongArguments() {
		// Both addcmd and removecmd require the command to start with a slash.
		assertTrue(server.run("cc addcmd x").contains("You have to type command also with / at beginning!"));
		assertTrue(server.run("cc addcmd").contains("Wrong usage. Correct usage: /cc addcmd <command> !"));
		assertTrue(server.run("cc removecmd y").contains("You have to type command also with / at beginning!"));
		assertTrue(server.run("cc removecmd /y").contains("There is no command /y in disabled commands list!"));
		assertTrue(server.run("cc removecmd").contains("Wrong usage. Correct usage: /cc removecmd <command> !"));
	}
}
