// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile: name, main, version, softdepend and
// commands read from plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final Map<String, Object> values;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		this((Map<String, Object>) new Yaml().load(stream));
	}

	public PluginDescriptionFile(Map<String, Object> values) {
		this.values = values;
	}

	/**
	 * A missing key gives the text "null" here, unlike Bukkit, which rejects a plugin.yml without
	 * name, main or version when reading it.
	 */
	public String getName() {
		return String.valueOf(values.get("name"));
	}

	public String getMain() {
		return String.valueOf(values.get("main"));
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	@SuppressWarnings("unchecked")
	public List<String> getSoftDepend() {
		Object list = values.get("softdepend");
		return list == null ? new ArrayList<>() : (List<String>) list;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = values.get("commands");
		return commands == null ? new LinkedHashMap<>() : (Map<String, Map<String, Object>>) commands;
	}
}
