// Stand-in for Bukkit's org.bukkit.WorldCreator.
package org.bukkit;

public class WorldCreator {
	private final String name;
	private WorldType type = WorldType.NORMAL;
	private String generatorSettings = "";

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public WorldCreator type(WorldType type) {
		this.type = type;
		return this;
	}

	public WorldType type() {
		return type;
	}

	public WorldCreator generatorSettings(String generatorSettings) {
		this.generatorSettings = generatorSettings;
		return this;
	}

	public String generatorSettings() {
		return generatorSettings;
	}

	public World createWorld() {
		return Bukkit.createWorld(this);
	}
}
