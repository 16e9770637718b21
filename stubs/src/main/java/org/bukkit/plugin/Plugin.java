// Stand-in for Bukkit's org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {
	String getName();

	File getDataFolder();

	PluginDescriptionFile getDescription();

	InputStream getResource(String filename);

	Server getServer();

	boolean isEnabled();

	Logger getLogger();

	void onEnable();

	void onDisable();
}
