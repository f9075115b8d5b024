package me.bravivik.creativecontrol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;

import standin.StandInServer;

/**
 * Runs the stand-in server in a folder with the plug-in's built classes, as the README's run does
 * with the jar. Each start loads the plug-in afresh, so its statics start empty as on a server.
 */
class StandIn {
	final File folder;
	StandInServer server;
	/** What the last start printed. */
	String started;

	StandIn(File folder) {
		this.folder = folder;
	}

	StandIn start(String... standIns) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		server = new StandInServer(folder, new PrintStream(out, true), standIns);
		server.loadPlugin(new File("target/classes"));
		server.enablePlugins();
		started = out.toString();
		return this;
	}

	/**
	 * Runs console lines; returns what they printed.
	 */
	String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for(String line : lines) out.append(server.exec(line));
		return out.toString();
	}

	void stop() {
		if(server != null) server.stop();
		server = null;
	}

	File data(String name) {
		return new File(folder, "plugins/CreativeControl/" + name);
	}

	/**
	 * Sets a key of config.yml; before the first start the plug-in adds the other keys.
	 */
	void config(String key, Object value) {
		SimpleConfig config = new SimpleConfig(data("config.yml"), null);
		config.set(key, value);
		config.saveConfig();
	}

	/**
	 * The number of rows a query gives in the plug-in's SQLite file.
	 */
	int rows(String sql) throws SQLException {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + data("creativecontrol.db")); Statement stmt = c.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
			int rows = 0;
			while(rs.next()) rows++;
			return rows;
		}
	}

	/**
	 * The plug-in's own copy of one of its classes, for the statics that nothing else sets.
	 */
	Class<?> pluginClass(String name) throws ClassNotFoundException {
		return Bukkit.getPluginManager().getPlugin("CreativeControl").getClass().getClassLoader().loadClass(name);
	}
}
