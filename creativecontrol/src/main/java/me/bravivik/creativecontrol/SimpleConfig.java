package me.bravivik.creativecontrol;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file of the data folder. The header is kept as comment lines at the top of the file.
 */
public class SimpleConfig {
	private File file;
	private String header = "";
	private YamlConfiguration config;

	public SimpleConfig(File file, String[] header) {
		this.file = file;
		if(header != null) {
			for(String line : header) this.header += "# " + line + "\n";
		}
		reloadConfig();
	}

	public Object get(String path) {
		return config.get(path);
	}

	public String getString(String path) {
		return config.getString(path);
	}

	public int getInt(String path) {
		return config.getInt(path);
	}

	public boolean getBoolean(String path) {
		return config.getBoolean(path);
	}

	public List<?> getList(String path) {
		return config.getList(path);
	}

	public void set(String path, Object value) {
		config.set(path, value);
	}

	public void removeKey(String path) {
		config.set(path, null);
	}

	/**
	 * Reads the file again; a missing file gives an empty config. The comment lines at its top
	 * become the header when none was given.
	 */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(file);
		if(header.isEmpty() && file.exists()) {
			try {
				for(String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					if(!line.startsWith("#")) break;
					header += line + "\n";
				}
			} catch (IOException e) { e.printStackTrace(); }
		}
	}

	public void saveConfig() {
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), (header + config.saveToString()).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) { e.printStackTrace(); }
	}
}
