// Stand-in for the Multiverse-Core plugin: "mv import <world> <environment>" records a world, which it
// loads at every later start; "mvm set <property> <world> <value>" records a world property. Both are
// kept in plugins/Multiverse-Core/worlds.yml.
package standin;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike the real plugin, import here accepts only a world the server has already loaded rather
 * than loading its folder, and shows the environment argument only in its reply.
 */
public class Multiverse extends JavaPlugin {
	private File file;
	private YamlConfiguration worlds;

	@Override
	public void onEnable() {
		file = new File(getDataFolder(), "worlds.yml");
		worlds = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
		for (String world : worlds.getStringList("worlds")) {
			Bukkit.createWorld(new WorldCreator(world));
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equals("mv") && args.length == 3 && args[0].equalsIgnoreCase("import")) {
			String world = unquote(args[1]);
			if (Bukkit.getWorld(world) == null) {
				sender.sendMessage("Multiverse-Core: no world named " + world + " to import");
				return true;
			}
			List<String> list = worlds.getStringList("worlds");
			if (!list.contains(world)) {
				list.add(world);
			}
			worlds.set("worlds", list);
			save();
			sender.sendMessage("Multiverse-Core: imported " + world + " (" + args[2] + ")");
			return true;
		}
		if (command.getName().equals("mvm") && args.length == 4 && args[0].equalsIgnoreCase("set")) {
			worlds.set("properties." + unquote(args[2]) + "." + args[1], unquote(args[3]));
			save();
			sender.sendMessage("Multiverse-Core: " + args[1] + " of " + unquote(args[2]) + " set to " + unquote(args[3]));
			return true;
		}
		return false;
	}

	private static String unquote(String word) {
		return word.length() > 1 && word.startsWith("\"") && word.endsWith("\"") ? word.substring(1, word.length() - 1) : word;
	}

	private void save() {
		try {
			worlds.save(file);
		} catch (IOException e) {
			getLogger().warning("Could not save " + file + ": " + e);
		}
	}
}
