package me.bravivik.creativecontrol;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hands out the YAML files of the plugin data folder.
 */
public class SimpleConfigManager {
	private JavaPlugin plugin;

	public SimpleConfigManager(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * Reads an existing file, keeping the header it has.
	 */
	public SimpleConfig getNewConfig(String name) {
		return new SimpleConfig(new File(plugin.getDataFolder(), name), null);
	}

	/**
	 * Creates the file with the header lines as comments at its top.
	 */
	public SimpleConfig getNewConfig(String name, String[] header) {
		SimpleConfig config = new SimpleConfig(new File(plugin.getDataFolder(), name), header);
		config.saveConfig();
		return config;
	}
}
