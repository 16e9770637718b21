// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration, over SnakeYAML. An ItemStack
// is written as a map tagged "==" and read back as an ItemStack.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(plain(map));
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object root;
		try {
			root = new Yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		map.clear();
		if (root == null) {
			return;
		}
		if (!(root instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		fill(this, (Map<?, ?>) root);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			// This stub prints to standard output, while Bukkit logs the failure at SEVERE through
			// its logger.
			System.out.println("[server] Cannot load " + file + ": " + e);
		}
		return config;
	}

	@SuppressWarnings("unchecked")
	private static void fill(MemorySection section, Map<?, ?> values) {
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			String key = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			// Only ItemStack maps become objects here; Bukkit's constructor deserializes any
			// registered "==" type.
			if (value instanceof Map && ItemStack.class.getName().equals(((Map<?, ?>) value).get("=="))) {
				section.set(key, ItemStack.deserialize((Map<String, Object>) value));
			} else if (value instanceof Map) {
				MemorySection child = new MemorySection();
				fill(child, (Map<?, ?>) value);
				section.set(key, child);
			} else {
				section.set(key, value);
			}
		}
	}

	private static Map<String, Object> plain(Map<String, Object> values) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof MemorySection) {
				value = plain(((MemorySection) value).getValues(false));
			} else if (value instanceof ItemStack) {
				value = ((ItemStack) value).serialize();
			}
			result.put(entry.getKey(), value);
		}
		return result;
	}
}
