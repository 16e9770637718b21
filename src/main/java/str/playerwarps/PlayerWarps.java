/*
 * Serves as the plugin's entry point: onEnable loads data.yml, checks the required plugins,
 * registers listeners and commands, restores saved block locations and starts a repeating task
 * that ranks finished warps by the players inside them. Static fields expose the single plugin
 * instance and shared helpers to other classes through the static getters. createCustomData must
 * run before any getCustomData call, because every read and write goes through the one
 * YamlConfiguration it loads. saveConfig and reloadConfig are overridden to work on data.yml.
 * onDisable writes the next warp X position and the saved block locations back to that file.
 */
package str.playerwarps;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import str.playerwarps.commands.Commands;
import str.playerwarps.commands.gui.GUI;
import str.playerwarps.gui.types.PaginatedGUI;
import str.playerwarps.gui.types.PaginatedGUIAllPages;
import str.playerwarps.gui.types.PaginatedGUICP;
import str.playerwarps.listener.InventoryListener;
import str.playerwarps.listener.PlayerListener;
import str.playerwarps.listener.WarpBlockListener;
import str.playerwarps.listener.WorldListener;
import str.playerwarps.setup.WarpBox;
import str.playerwarps.util.Utils;
import str.playerwarps.util.Zone;

public class PlayerWarps extends JavaPlugin implements Listener {

	/**
	 * Set first thing in onEnable, so get() returns null if called before the plugin is enabled.
	 */
	public static PlayerWarps plugin;
	public static WarpBox wb;
	public static WarpBlockListener wbl;
	public static WorldListener wl;
	public static GUI gui;
	private File dataFile;
	private FileConfiguration data;
	/**
	 * Filled from the WarpSort list during onEnable, then cleared and rebuilt on each run of the
	 * ranking task.
	 */
	public static List<String> warpsort;
	/**
	 * Orders warpsort entries ("<count> - <uuid>") by count, highest first; equal counts by their
	 * text in reverse.
	 */
	public static final Comparator<String> warpOrder = Collections.reverseOrder(Comparator.comparingInt((String entry) -> Integer.parseInt(entry.split(" ")[0])).thenComparing(Comparator.naturalOrder()));
	/**
	 * The id of the repeating ranking task; approving a warp replaces it instead of adding another.
	 */
	public static int rankingTask;
	/**
	 * Written by isFeatherBoardPresent and setfeatherBoardHook during onEnable;
	 * getFeatherboardSupport reads it.
	 */
	public boolean featherBoardHook = false;
	
	private boolean depend1;
	private boolean depend2;
	private boolean depend3 = true;
	/**
	 * Built when the class loads, when Bukkit.getWorld gives null if no world of that name is
	 * loaded yet; loadNextLocation replaces it with a stored X, or stores this default of -10000.
	 */
	public static Location nextLocation = new Location(Bukkit.getWorld("PlayerWarps-World"), -10000, 0, 0);

	@Override
	public void onEnable() {
		// Called when the server enables the plugin
		plugin = this;
		gui = new GUI();

		System.out.println("[PlayerWarps] Loading Config");
		// Failure is signalled only by dataFile being left null, which the next check tests before
		// anything reads the data.
		createCustomData();
		if(dataFile == null) {
			Utils.sendConsoleMessage("&c[PlayerWarps] Disabling plugin as data.yml could not be loaded!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		System.out.println("[PlayerWarps] Loaded Config");
		System.out.println("[PlayerWarps] Registering Events");
		getServer().getPluginManager().registerEvents(this, this);
		// These three GUI types are prepared before the dependency checks, so they are set up even
		// when enabling stops below.
		PaginatedGUI.prepare(this);
		PaginatedGUIAllPages.prepare(this);
		PaginatedGUICP.prepare(this);
			// FeatherBoard is optional: whether or not it is found, enabling continues and only
			// the message differs.
			if(isFeatherBoardPresent()) {
				setfeatherBoardHook(true);
				Utils.sendConsoleMessage("&a[PlayerWarps] Featherboard support enabled");
		    }
		    else {
		    	setfeatherBoardHook(false);
		    	Utils.sendConsoleMessage("&c[PlayerWarps] Featherboard not found, disabling support");
		    }

			
			// Each required plugin check disables the plugin and returns when the plugin is missing,
			// so the listeners, commands and cache below are never set up.
			if(Bukkit.getServer().getPluginManager().getPlugin("Multiverse-Core") != null) {
				Utils.sendConsoleMessage("&a[PlayerWarps] Dependencies found: Multiverse-Core");
			}else {
				Utils.sendConsoleMessage("&c[PlayerWarps] Dependencies not found: Multiverse-Core");
				Utils.sendConsoleMessage("&c[PlayerWarps] Disabling plugin as required dependencies not found!");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}
			
			if(Bukkit.getServer().getPluginManager().getPlugin("WorldEdit") != null) {
				Utils.sendConsoleMessage("&a[PlayerWarps] Dependencies found: WorldEdit");
			}else {
				Utils.sendConsoleMessage("&c[PlayerWarps] Dependencies not found: WorldEdit");
				Utils.sendConsoleMessage("&c[PlayerWarps] Disabling plugin as required dependencies not found!");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}
			
			if(Bukkit.getServer().getPluginManager().getPlugin("WorldGuard") != null) {
				Utils.sendConsoleMessage("&a[PlayerWarps] Dependencies found: WorldGuard");
			}else {
				Utils.sendConsoleMessage("&c[PlayerWarps] Dependencies not found: WorldGuard");
				Utils.sendConsoleMessage("&c[PlayerWarps] Disabling plugin as required dependencies not found!");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}
			
			if(Bukkit.getServer().getPluginManager().getPlugin("FastAsyncWorldEdit") != null) {
				Utils.sendConsoleMessage("&a[PlayerWarps] Dependencies found: FastAsyncWorldEdit");
			}else {
				Utils.sendConsoleMessage("&c[PlayerWarps] Dependencies not found: FastAsyncWorldEdit");
				Utils.sendConsoleMessage("&c[PlayerWarps] Disabling plugin as required dependencies not found!");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}
			
			
			// Listeners are registered only after all four dependency checks have passed.
			Bukkit.getServer().getPluginManager().registerEvents(new WorldListener(), this);
			
			Bukkit.getServer().getPluginManager().registerEvents(new InventoryListener(), this);
			Bukkit.getServer().getPluginManager().registerEvents(new PlayerListener(), this);
			Bukkit.getServer().getPluginManager().registerEvents(new WarpBlockListener(), this);
			Bukkit.getServer().getPluginManager().registerEvents(new WarpBox(), this);
			System.out.println("[PlayerWarps] Loading Variables");
			// wb and wl are new instances, separate from the WarpBox and WorldListener just
			// registered as listeners.
			wb = new WarpBox();
			wl = new WorldListener();
			System.out.println("[PlayerWarps] Loaded Variables");
			System.out.println("[PlayerWarps] Loaded Events");
			System.out.println("[PlayerWarps] Registering Commands");
			// Both commands use the Commands class, each with its own instance, while pw gets a
			// fresh GUI rather than the static gui.
			getCommand("warpcreate").setExecutor(new Commands(this));
			getCommand("warpcreateblock").setExecutor(new Commands(this));
			getCommand("pw").setExecutor(new GUI());
			System.out.println("[PlayerWarps] Loaded Commands");
			System.out.println("[PlayerWarps] Loading Cache");
			
			// Each child of Saved-Blocks, such as Saved-Blocks.1, holds world, x, y and z; the key
			// name itself is not used.
			if(getCustomData().getConfigurationSection("Saved-Blocks") != null) {
				for(String key : getCustomData().getConfigurationSection("Saved-Blocks").getKeys(false)) {
					wbl.placedBlock.add(new Location(Bukkit.getWorld(getCustomData().getString("Saved-Blocks." + key + ".world")),
							getCustomData().getInt("Saved-Blocks." + key + ".x"), getCustomData().getInt("Saved-Blocks." + key + ".y"),
							getCustomData().getInt("Saved-Blocks." + key + ".z")));
				}
			}
			warpsort = getCustomData().getStringList("WarpSort");
			// The refresh rate defaults to 5 seconds and is written only when absent; it is read
			// once, when the ranking task is scheduled below.
			if(getCustomData().get("guiRefreshRateInSeconds") == null) {
				getCustomData().set("guiRefreshRateInSeconds", 5);
				saveConfig();
			}
			
			// The ranking task is scheduled only if some warp data exists and the warps world is
			// loaded at enable time.
			if(PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
				if(Bukkit.getWorld("PlayerWarps-World") != null) {
					BukkitScheduler scheduler = getServer().getScheduler();
					// Periodically ranks finished warps by the number of players currently inside them
					rankingTask = scheduler.scheduleSyncRepeatingTask(PlayerWarps.get(), new Runnable() {
					public void run(){
						// Clearing first means each run replaces the whole ranking and never
						// appends to the previous one.
						warpsort.clear();
							Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
							for(Iterator<String> it= set.iterator(); it.hasNext(); ) {
								// Each key under Warps-Created-By must be a UUID string;
								// UUID.fromString throws IllegalArgumentException on any other
								// key, which ends that run.
								UUID UuidPlayer = UUID.fromString(it.next());
								if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + UuidPlayer.toString()) != null) {
									// A warp is ranked only when its section has Need-Approval and
									// Building set, Building equals "false" in any case, and
									// worldname is present.
									if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + UuidPlayer.toString() + ".Need-Approval") != null) {
										if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + UuidPlayer.toString() + ".Building") != null) {
											if(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + UuidPlayer.toString() + ".Building").equalsIgnoreCase("false")) {
												if(PlayerWarps.get().getCustomData().get("Warps-Created-By." + UuidPlayer.toString() + "." + "worldname") != null) {
													int sort = 0;
													Location location = Utils.getPlayerWarpLocation(Bukkit.getOfflinePlayer(UuidPlayer).getUniqueId().toString());
													// Only players in the warps world are counted, each
													// tested against a zone placed relative to the
													// warp's block X.
													for(Player p : Bukkit.getWorld("PlayerWarps-World").getPlayers()) {
														if(Zone.contains(p.getLocation(), location.getBlockX() + 25, location.getBlockX() + 20 - 69, -7, 66)) {
															sort++;
														}
													}
													// Each entry is the player count, a dash and the
													// owner UUID, e.g. "3 - <uuid>"; the sort that
													// follows puts the highest count first.
													warpsort.add(sort + " - " + UuidPlayer.toString());
												}
											}
										}
									}
								}
							}
							// For example "3 - a", "10 - b" and "3 - c" end up as "10 - b", "3 -
							// c", "3 - a".
							Collections.sort(warpsort, warpOrder);

						// Both branches write WarpSort and save; reloadConfig then swaps data for
						// a fresh load of data.yml, so getCustomData returns a new object after
						// every run.
						if(PlayerWarps.get().getCustomData().getStringList("WarpList") == null) {
							PlayerWarps.get().getCustomData().set("WarpSort", warpsort);
							PlayerWarps.get().saveConfig();
							PlayerWarps.get().reloadConfig();
						}else {
							PlayerWarps.get().getCustomData().set("WarpSort", null);
							PlayerWarps.get().getCustomData().set("WarpSort", warpsort);
							PlayerWarps.get().saveConfig();
							PlayerWarps.get().reloadConfig();
						}
					}
					}, 20, 20*(getCustomData().getLong("guiRefreshRateInSeconds")));
				}
			}
			
			// Runs after the block cache so that nextLocation holds the stored X before the plugin
			// finishes enabling.
			loadNextLocation();
			System.out.println("[PlayerWarps] Loaded Cache");
			
			System.out.println("[PlayerWarps] Loading FilterList");


			System.out.println("[PlayerWarps] Loaded FilterList");
			
			System.out.println("[PlayerWarps] Enabled");
		

		
	}

	@Override
	public void onDisable() {
		// Called when the server disables the plugin

		getCustomData().set("nextXLocation", nextLocation.getX());
		saveConfig();
		// Saved blocks are written under keys numbered from 1 in iteration order, replacing the
		// previous entries; onEnable reads them back by whatever key names are present.
		getCustomData().set("Saved-Blocks", null);
		// With three placed blocks the keys become 1, 2 and 3, however they were named when
		// loaded.
		int count = 0;
		for(Location location : wbl.placedBlock) {
			count++;
			getCustomData().set("Saved-Blocks." + count + "." + "x", location.getX());
			getCustomData().set("Saved-Blocks." + count + "." + "y", location.getY());
			getCustomData().set("Saved-Blocks." + count + "." + "z", location.getZ());
			getCustomData().set("Saved-Blocks." + count + "." + "world", location.getWorld().getName());
		}
		saveConfig();
		System.out.println("[PlayerWarps] Disabled");
	}
	
	public boolean getFeatherboardSupport() {
		return featherBoardHook;
	}

	/**
	 * Only X is stored; Y and Z are always 0 and the world is looked up by name each time.
	 */
	public void loadNextLocation() {
		if(getCustomData().contains("nextXLocation")) {
			double x = getCustomData().getDouble("nextXLocation");
			nextLocation = new Location(Bukkit.getWorld("PlayerWarps-World"), x, 0, 0);
		}else {
			getCustomData().set("nextXLocation", nextLocation.getX());
			saveConfig();
		}
	}
	
	/**
	 * Null until createCustomData runs in onEnable.
	 */
	public FileConfiguration getCustomData() {
		return this.data;
	}

	/**
	 * On first run the bundled data.yml is copied into the data folder; if loading fails the error
	 * is printed and dataFile is cleared, so the plugin disables itself and never saves over it.
	 */
	private void createCustomData() {

		this.dataFile = new File(this.getDataFolder(), "data.yml");

		if (!this.dataFile.exists()) {
			this.dataFile.getParentFile().mkdirs();

			this.saveResource("data.yml", false);
		}

		this.data = new YamlConfiguration();
		try {
			this.data.load(this.dataFile);
		} catch (IOException | InvalidConfigurationException e) {

			e.printStackTrace();
			this.dataFile = null;
		}
	}

	public static PlayerWarps get() {
		return plugin;
	}
	
	/**
	 * wb is set only after every dependency check passes, so it stays null when enabling stopped
	 * early.
	 */
	public static WarpBox getWarpBox() {
		return wb;
	}
	
	public static WorldListener getWorldSetup() {
		return wl;
	}
	
	public static WarpBlockListener getWarpBlock() {
		return wbl;
	}

	/**
	 * Overrides the JavaPlugin version so saving writes data.yml instead of config.yml; a failed
	 * write only logs a warning, and a data.yml that failed to load is left as it is.
	 */
	public void saveConfig() {
		if(this.dataFile == null) {
			return;
		}

		try {

			this.data.save(this.dataFile);

		} catch (IOException e) {

			this.getLogger().warning("Unable to save data.yml");

		}

	}

	/**
	 * Replaces data with a new configuration read from data.yml, dropping any changes that were
	 * not saved first.
	 */
	public void reloadConfig() {

		this.data = YamlConfiguration.loadConfiguration(this.dataFile);

	}
    
    /**
     * Returns true only when FeatherBoard is installed and enabled; when installed but disabled,
     * the hook keeps its earlier value, false by default.
     */
    private boolean isFeatherBoardPresent() {
    	if(getServer().getPluginManager().getPlugin("FeatherBoard") == null) {
    		setfeatherBoardHook(false);
    		return featherBoardHook;
    	}

    	if(getServer().getPluginManager().getPlugin("FeatherBoard").isEnabled()) {
    		setfeatherBoardHook(true);
    	}
    	return featherBoardHook;
    }
   
    private void setfeatherBoardHook(boolean value) {
    	featherBoardHook = value;
    }
	

}
