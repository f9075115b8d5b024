package me.bravivik.creativecontrol;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test on the stand-in server in a temporary folder; the server stops after each test.
 */
abstract class ServerCase {
	@TempDir
	File folder;
	StandIn server;

	@AfterEach
	void stopServer() {
		if(server != null) server.stop();
	}
}
