/*
 * Checks that a first start writes the four yml files and the SQLite file with six cc_ tables, and
 * that a second start finds config.yml and puts back a key removed from it.
 */
package me.bravivik.creativecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

class StartTest extends ServerCase {
	@Test
	void firstStartCreatesFilesAndTablesSecondChecksThem() throws Exception {
		server = new StandIn(folder).start();
		for(String name : new String[] {"config.yml", "messages.yml", "disable.yml", "players.yml", "creativecontrol.db"}) {
			assertTrue(server.data(name).isFile(), name);
		}
		// The underscore is escaped so that only names starting with cc_ count, not cc followed by
		// any character.
		assertEquals(6, server.rows("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'cc\\_%' ESCAPE '\\'"));
		server.stop();

		SimpleConfig config = new SimpleConfig(server.data("config.yml"), null);
		config.removeKey("disabled-items");
		config.saveConfig();
		server.start();
		assertTrue(server.started.contains("Found config.yml! Checking it!"), server.started);
		config.reloadConfig();
		assertTrue(config.getList("disabled-items") != null);
	}
}
