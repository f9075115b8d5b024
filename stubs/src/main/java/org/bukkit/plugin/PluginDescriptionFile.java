// Stand-in of the Bukkit API for the stand-in server: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final String name, version, main;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> map = new Yaml().load(stream);
		name = String.valueOf(map.get("name"));
		version = String.valueOf(map.get("version"));
		main = String.valueOf(map.get("main"));
		if (map.get("commands") instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("commands")).entrySet()) {
				commands.put(String.valueOf(entry.getKey()), entry.getValue() instanceof Map ? (Map<String, Object>) entry.getValue() : new LinkedHashMap<>());
			}
		}
	}

	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
		name = pluginName;
		version = pluginVersion;
		main = mainClass;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public String getFullName() {
		return name + " v" + version;
	}

	/**
	 * Command name to its settings (aliases, description, ...).
	 */
	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}
}
