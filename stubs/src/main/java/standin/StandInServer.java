// Stand-in host: a plain Bukkit server in place of Spigot 1.12. It loads the main world "world" and the
// worlds Multiverse-Core imported, the stand-in plugins (Multiverse-Core, WorldEdit, FastAsyncWorldEdit,
// WorldGuard, FeatherBoard; --without leaves any out) and the plugin jars in plugins/, then reads console
// actions from standard input (see Console and the README). At stop it saves the worlds and what it
// knows of the players in its folder.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

/**
 * Players join at once: the pre-login and login events Bukkit fires before PlayerJoinEvent never
 * fire here.
 */
public class StandInServer implements Server {
	public static final String MAIN_WORLD = "world";

	private final File folder;
	private final Set<String> without;
	private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
	private final Map<UUID, StandInPlayer> online = new LinkedHashMap<>();
	private final Map<UUID, StandInOfflinePlayer> askedFor = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Set<String>> permissions = new HashMap<>();
	private final YamlConfiguration players = new YamlConfiguration();
	private final List<JavaPlugin> enabled = new ArrayList<>();
	private final StandInPluginManager pluginManager = new StandInPluginManager(this);
	private final StandInScheduler scheduler = new StandInScheduler(this);
	private final StandInScoreboard.Manager scoreboards = new StandInScoreboard.Manager();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[console] " + message);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		// Every node passes for the console here, even one whose default is false, which Bukkit
		// denies it.
		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public StandInServer(File folder, Set<String> without) {
		this.folder = folder;
		this.without = without;
	}

	public static void main(String[] args) throws IOException {
		Set<String> without = new HashSet<>();
		File folder = new File("server");
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--without")) {
				without.addAll(Arrays.asList(args[++i].split(",")));
			} else {
				folder = new File(args[i]);
			}
		}
		StandInServer server = new StandInServer(folder, without);
		server.start();
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		boolean running = true;
		while (running && (line = in.readLine()) != null) {
			running = console.perform(line);
		}
		if (running) {
			console.perform("stop");
		}
	}

	public void start() {
		HandlerList.unregisterAll();
		Bukkit.setServer(this);
		File playerFile = new File(folder, "players.yml");
		if (playerFile.exists()) {
			players.set("players", YamlConfiguration.loadConfiguration(playerFile).get("players"));
		}
		createWorld(new WorldCreator(MAIN_WORLD));
		List<JavaPlugin> order = new ArrayList<>();
		builtIn(order, new Multiverse(), "Multiverse-Core", "mv", "/mv import <world> <environment>", "mvm", "/mvm set <property> <world> <value>");
		builtIn(order, new Provided(), "WorldEdit");
		builtIn(order, new Provided(), "FastAsyncWorldEdit");
		builtIn(order, new WorldGuardPlugin(), "WorldGuard");
		builtIn(order, new FeatherBoard(), "FeatherBoard", "fb", "/fb <on|off> <player>");
		List<JavaPlugin> pending = new ArrayList<>();
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				try {
					JavaPlugin plugin = JavaPluginLoader.loadPlugin(this, jar);
					register(plugin);
					pending.add(plugin);
				} catch (Throwable e) {
					error("Could not load '" + jar + "'", e);
				}
			}
		}
		// Only softdepend orders the jars; the depend and loadbefore lists, which Bukkit also
		// orders by, are not read here.
		while (!pending.isEmpty()) {
			JavaPlugin next = pending.stream().filter(plugin -> plugin.getDescription().getSoftDepend().stream()
					.noneMatch(depend -> pending.stream().anyMatch(other -> other.getName().equals(depend)))).findFirst().orElse(pending.get(0));
			pending.remove(next);
			order.add(next);
		}
		for (JavaPlugin plugin : order) {
			print("[server] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
			enabled.add(plugin);
			try {
				JavaPluginLoader.enablePlugin(plugin);
			} catch (Throwable e) {
				error("Error occurred while enabling " + plugin.getName(), e);
			}
		}
		print("[server] Done");
	}

	private void builtIn(List<JavaPlugin> order, JavaPlugin plugin, String name, String... commandsAndUsages) {
		if (without.contains(name)) {
			return;
		}
		Map<String, Object> commandMap = new LinkedHashMap<>();
		for (int i = 0; i < commandsAndUsages.length; i += 2) {
			commandMap.put(commandsAndUsages[i], Map.of("usage", commandsAndUsages[i + 1]));
		}
		Map<String, Object> description = new LinkedHashMap<>();
		description.put("name", name);
		description.put("version", "stand-in");
		description.put("main", plugin.getClass().getName());
		description.put("commands", commandMap);
		JavaPluginLoader.initPlugin(plugin, this, new PluginDescriptionFile(description), new File(folder, "plugins/" + name));
		register(plugin);
		order.add(plugin);
	}

	@SuppressWarnings("unchecked")
	private void register(JavaPlugin plugin) {
		pluginManager.plugins.put(plugin.getName(), plugin);
		plugin.getDescription().getCommands().forEach((name, properties) -> {
			PluginCommand command = new PluginCommand(name, plugin);
			command.setUsage((String) properties.get("usage"));
			if (properties.get("aliases") instanceof List) {
				command.setAliases((List<String>) properties.get("aliases"));
			}
			List<String> labels = new ArrayList<>(command.getAliases());
			labels.add(name);
			for (String label : labels) {
				commands.putIfAbsent(label.toLowerCase(), command);
				commands.put(plugin.getName().toLowerCase() + ":" + label.toLowerCase(), command);
			}
		});
	}

	public void stop() {
		for (int i = enabled.size() - 1; i >= 0; i--) {
			JavaPlugin plugin = enabled.get(i);
			print("[server] Disabling " + plugin.getName());
			try {
				JavaPluginLoader.disablePlugin(plugin);
			} catch (Throwable e) {
				error("Error occurred while disabling " + plugin.getName(), e);
			}
			scheduler.cancelTasks(plugin);
		}
		enabled.clear();
		HandlerList.unregisterAll();
		for (StandInPlayer player : online.values()) {
			remember(player);
		}
		try {
			players.save(new File(folder, "players.yml"));
			for (StandInWorld world : worlds.values()) {
				world.save(worldFile(world.getName()));
			}
		} catch (IOException e) {
			error("Could not save the server", e);
		}
		print("[server] Stopped");
	}

	public File getFolder() {
		return folder;
	}

	void tick() {
		scheduler.tick();
	}

	void print(String text) {
		System.out.println(text.replace('\u00a7', '&'));
	}

	void error(String message, Throwable e) {
		print("[server] ERROR " + message + ": " + e);
		e.printStackTrace(System.out);
	}

	void op(String name) {
		ops.add(name.toLowerCase());
	}

	void grant(String name, String node) {
		permissions.computeIfAbsent(name.toLowerCase(), key -> new HashSet<>()).add(node);
	}

	/**
	 * Ops pass every node here, including Bukkit's default-false permissions.
	 */
	boolean hasPermission(String name, String node) {
		return ops.contains(name.toLowerCase()) || permissions.getOrDefault(name.toLowerCase(), Set.of()).contains(node);
	}

	private File worldFile(String name) {
		return new File(folder, "worlds/" + name + ".txt");
	}

	private static UUID offlineId(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** The UUID of a player who has joined before under this name, ignoring case, or null. */
	private UUID knownId(String name) {
		ConfigurationSection known = players.getConfigurationSection("players");
		if (known != null) {
			for (String key : known.getKeys(false)) {
				if (name.equalsIgnoreCase(known.getString(key + ".name"))) {
					return UUID.fromString(key);
				}
			}
		}
		return null;
	}

	private void remember(StandInPlayer player) {
		String path = "players." + player.getUniqueId() + ".";
		Location at = player.getLocation();
		players.set(path + "name", player.getName());
		players.set(path + "world", at.getWorld().getName());
		players.set(path + "x", at.getX());
		players.set(path + "y", at.getY());
		players.set(path + "z", at.getZ());
	}

	StandInPlayer join(String name) {
		if (getPlayerExact(name) != null) {
			throw new IllegalArgumentException(name + " is already online");
		}
		UUID id = knownId(name);
		Location at = getWorld(MAIN_WORLD).getSpawnLocation();
		StandInPlayer player;
		if (id == null) {
			player = new StandInPlayer(this, offlineId(name), name, at, false);
		} else {
			String path = "players." + id + ".";
			World world = getWorld(players.getString(path + "world"));
			if (world != null) {
				at = new Location(world, players.getDouble(path + "x"), players.getDouble(path + "y"), players.getDouble(path + "z"));
			}
			player = new StandInPlayer(this, id, players.getString(path + "name"), at, true);
		}
		online.put(player.getUniqueId(), player);
		remember(player);
		print("[server] " + player.getName() + " joined in " + at.getWorld().getName() + " at " + at.getX() + " " + at.getY() + " " + at.getZ());
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	void quit(StandInPlayer player) {
		player.closeInventory();
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player.getUniqueId());
		remember(player);
		print("[server] " + player.getName() + " left the game");
	}

	void playerCommand(StandInPlayer player, String message) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			dispatchCommand(player, event.getMessage().substring(1));
		}
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + commandLine);
			return false;
		}
		try {
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			error("Unhandled exception executing '" + commandLine + "' in " + command.getPlugin().getName(), e);
			return false;
		}
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public StandInPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public StandInScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public StandInScoreboard.Manager getScoreboardManager() {
		return scoreboards;
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * Only the creator's name is used: environment, type and seed are ignored, and no
	 * WorldInitEvent or WorldLoadEvent fires, unlike CraftBukkit.
	 */
	@Override
	public World createWorld(WorldCreator creator) {
		StandInWorld world = worlds.get(creator.name());
		if (world == null) {
			world = new StandInWorld(this, creator.name());
			File file = worldFile(creator.name());
			if (file.exists()) {
				try {
					world.load(file);
				} catch (IOException e) {
					error("Could not load world " + creator.name(), e);
				}
			}
			worlds.put(creator.name(), world);
			print("[server] Preparing level \"" + creator.name() + "\"");
		}
		return world;
	}

	StandInPlayer getPlayerExact(String name) {
		for (StandInPlayer player : online.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * With no exact match, this takes the first online player, in join order, whose name starts
	 * with the text; Bukkit picks the match closest in name length instead.
	 */
	@Override
	public Player getPlayer(String name) {
		StandInPlayer found = getPlayerExact(name);
		for (StandInPlayer player : online.values()) {
			if (found == null && player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				found = player;
			}
		}
		return found;
	}

	@Override
	public Player getPlayer(UUID id) {
		return online.get(id);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayerExact(name);
		if (player != null) {
			return player;
		}
		UUID id = knownId(name);
		return id == null ? askedFor.computeIfAbsent(offlineId(name), key -> new StandInOfflinePlayer(key, name, false)) : getOfflinePlayer(id);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player player = getPlayer(id);
		if (player != null) {
			return player;
		}
		String name = players.getString("players." + id + ".name");
		return name != null ? new StandInOfflinePlayer(id, name, true) : askedFor.getOrDefault(id, new StandInOfflinePlayer(id, null, false));
	}

	/**
	 * A copy is returned, so it does not follow later joins and quits, unlike Bukkit's live
	 * unmodifiable view.
	 */
	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	/**
	 * Any size is accepted; Bukkit requires a multiple of 9 for a chest inventory.
	 */
	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new StandInInventory(owner, size, title);
	}
}
