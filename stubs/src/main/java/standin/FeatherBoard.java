// Stand-in for the FeatherBoard plugin: "fb on|off <player>" records whether its scoreboard is shown to
// that player, and prints it.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class FeatherBoard extends JavaPlugin {
	private final Map<String, Boolean> shown = new HashMap<>();

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length != 2 || !(args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("off"))) {
			return false;
		}
		shown.put(args[1].toLowerCase(), args[0].equalsIgnoreCase("on"));
		sender.sendMessage("FeatherBoard: scoreboard " + args[0].toLowerCase() + " for " + args[1]);
		return true;
	}
}
