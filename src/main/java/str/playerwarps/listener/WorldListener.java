/*
 * Runs each player's warp-editing session in the world "PlayerWarps-World". createWarp builds a
 * plot for a player 5000 blocks along X past the stored next position, then advances and saves
 * that position. createVoidWorld puts the player in creative mode with a countdown scoreboard and
 * starts a task that ticks once per second. The task ends the session through endSb when time runs
 * out, when the player leaves, when their Building value reads "false", or when their warp data
 * section is gone. The approve methods let staff inspect a warp and then publish it, which
 * reschedules a shared task that ranks warps by the number of players inside them. State is shared
 * through the static per-player maps below and through PlayerWarps' custom data, nextLocation,
 * rankingTask and warpsort.
 */
package str.playerwarps.listener;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import str.playerwarps.PlayerWarps;
import str.playerwarps.util.ScoreboardWrapper;
import str.playerwarps.util.Utils;
import str.playerwarps.util.Zone;

public class WorldListener implements Listener {
	/**
	 * Set to true when an editing session starts. endSb sets it to false, so the entry stays in
	 * the map after the session.
	 */
	public static HashMap<Player, Boolean> toggleBuild = new HashMap<Player, Boolean>();
	/**
	 * Set to true at session start and removed by endSb, so having an entry here marks an active
	 * session.
	 */
	public static HashMap<Player, Boolean> building = new HashMap<Player, Boolean>();
	/**
	 * Set to true by approveVoidWorld. It is keyed by OfflinePlayer, so the warp owner need not be
	 * online while staff review the warp.
	 */
	public static HashMap<OfflinePlayer, Boolean> ready = new HashMap<OfflinePlayer, Boolean>();
	/**
	 * Set to true at session start. Nothing in this class resets or removes it, so it outlives the
	 * session.
	 */
	public static HashMap<Player, Boolean> prevent = new HashMap<Player, Boolean>();
	public static HashMap<Player, Boolean> confirm = new HashMap<Player, Boolean>();
	private static BukkitTask scoreboard;

	/**
	 * Starts an editing session lasting timelimit seconds. The first branch runs when the warp
	 * world is loaded, the second when it is not. Only the second branch reads notify and
	 * broadcasts. Both branches clear the inventory, strip potion effects and switch the player to
	 * creative mode before the timer starts.
	 */
	public static void createVoidWorld(final Player player, boolean notify, int timelimit) {
		String worldname = "PlayerWarps-World";

		final int configTimeLimit = timelimit;

		// This is null when "Main-world" names no loaded world. In that case nobody is moved off
		// the plot before the editor teleports in.
		World mainworld = Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world"));

		if (Bukkit.getWorld(worldname) != null) {
			String uuidString = player.getUniqueId().toString();
			if (Utils.getPlayerWarpLocation(uuidString) != null) {
				Location warpLoc = Utils.getPlayerWarpLocation(uuidString);
				// Players are compared by name, ignoring case, so only the editor themself is left
				// on the plot.
				for (Player players : Bukkit.getWorld(worldname).getPlayers()) {
					if (!players.getName().equalsIgnoreCase(player.getName()) && mainworld != null) {
						// The zone bounds are derived from the warp's block X. For example, a warp
						// at block X 15000 passes 15025 and 14951 as the first two bounds, with
						// the fixed -7 and 66.
						if (Zone.contains(players.getLocation(), (warpLoc.getBlockX() + 25), (warpLoc.getBlockX() + 20) - 69, -7, 66)) {
							players.teleport(mainworld.getSpawnLocation());
							Utils.sendMessage(players, "&6" + player.getName() + " &eis editing their playerwarp!");
						}
					}
				}
				// The player teleports only after the others are moved out, so visitors never
				// watch the plot while it is edited.
				player.teleport(warpLoc);
				Utils.saveEditingWarp(uuidString);
			}
			// The steps from here on also run when the player has no saved warp location. In that
			// case they enter creative mode where they stand.
			player.getInventory().clear();
			player.setGameMode(GameMode.CREATIVE);
			Bukkit.getPlayer(player.getName()).setGameMode(GameMode.CREATIVE);
			for (PotionEffect effects : player.getActivePotionEffects()) {
				player.removePotionEffect(effects.getType());
			}
			Utils.sendMessage(player, "&6&lWarp Create &eYou've started to edit your warp with &6" + Utils.formatSeconds(timelimit) + " &eremaining.");
			Utils.sendMessage(player, "&6&lWarp Create &eYou may open the control panel to stop editing your warp.");
			ScoreboardWrapper board = new ScoreboardWrapper(Utils.replace(PlayerWarps.get().getCustomData().getString("Server-name")));
			board.addLine(Utils.replace("&7&m-------------------"));
			board.addLine(Utils.replace("&6&lWarp Create"));
			board.addLine(Utils.replace(" &e&l* &fTime Available:"));
			board.addBlankSpace();
			board.addBlankSpace();
			board.addLine(Utils.replace("&7You can stop editing"));
			board.addLine(Utils.replace("&7by opening the"));
			board.addLine(Utils.replace("&7control panel."));
			board.addLine(Utils.replace("&7&m-------------------"));

			// When the support flag is on, the external scoreboard plugin is turned off for this
			// player through a console command. Otherwise it could replace the board set below.
			// endSb runs the matching "fb on".
			if (PlayerWarps.get().getFeatherboardSupport()) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "fb off " + player.getName());
			}
			player.setScoreboard(board.getScoreboard());
			Utils.saveWarpBuilding(uuidString);

			// The task is scheduled with no delay and then repeats every 20 ticks, which is one
			// second at normal server speed. The seconds value lives in the task, so each session
			// counts down on its own.
			new BukkitRunnable() {
				int seconds = configTimeLimit;
				@Override
				public void run() {
					// The reminder is checked before the decrement. With a limit of 600, the first
					// run announces formatSeconds(600), and the next reminder comes when seconds
					// is back at 540.
					if (seconds % 60 == 0) {
						Utils.sendMessage(player, "&6&lWarp Create &6" + Utils.formatSeconds(seconds) + " &aleft.");
					}
					if (seconds > 0) {
						seconds--;
						String formatBoardSec = Utils.formatSeconds(seconds);
						board.setLine(3, Utils.replace(" &e&l* &3" + formatBoardSec));
						// A lookup by UUID tells whether the player is still online. If they have
						// left, the remaining seconds are stored, and the elapsed time is saved as
						// configTimeLimit - seconds. For example, with 600 and 540 left, it
						// records "(-" + formatSeconds(60) + ")".
						if (Bukkit.getServer().getPlayer(player.getUniqueId()) == null) {
							// cancel() only stops later runs. The data-section checks below still
							// run during this same tick for a player who has gone offline.
							cancel();
							Date now = new Date();
							SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
							Utils.saveEditTime(player.getUniqueId().toString(), seconds, "(-" + Utils.formatSeconds(configTimeLimit - seconds) + ") " + format.format(now), "false");
							endSb(player);
						}
						// The session also stops from outside this task. A Building value of
						// "false" in any letter case ends it and keeps the seconds left. A missing
						// data section means the warp was removed.
						if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + player.getUniqueId().toString()) != null) {
							if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building") != null) {
								if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building").equalsIgnoreCase("false")) {
									cancel();
									player.setGameMode(GameMode.SURVIVAL);
									player.setGameMode(GameMode.SURVIVAL);
									endSb(player);
									if (Bukkit.getServer().getPlayer(player.getUniqueId()) != null) {
										Date now = new Date();
										SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
										Utils.saveEditTime(player.getUniqueId().toString(), seconds, "(-" + Utils.formatSeconds(configTimeLimit - seconds) + ") " + format.format(now), "false");
										Utils.sendMessage(player, "&6&lWarp Create &eYou've ended your editing session in your warp with &6" + Utils.formatSeconds(seconds) + " &eremaining for further use.");
										Utils.sendMessage(player, "&6&lWarp Create &eYou may open the control panel to start editing your warp again.");
										Utils.sendMessage(player, "&6&lWarp Create &eStaff will approve your warp once they look at it.");
									}
								}
							}
						} else {
							// The player's whole Warps-Created-By section is absent. Their warp
							// transactions are deleted, but the player is told only if they are
							// still online.
							cancel();
							player.setGameMode(GameMode.SURVIVAL);
							player.setGameMode(GameMode.SURVIVAL);
							endSb(player);
							if (Bukkit.getServer().getPlayer(player.getUniqueId()) != null) {
								Utils.deleteWarpTransactions(player.getUniqueId().toString());
								Utils.sendMessage(player, "&6&lWarp Create &cYour warp was forcefully deleted.");
								Utils.sendMessage(player, "&6&lWarp Create &cPlease contact staff if you think this was a mistake.");
							}
						}
					} else {
						// This runs on the tick after seconds reached 0. Zero remaining time is
						// stored, and the elapsed part is the full limit. For example, with 600
						// the record reads "(-" + formatSeconds(600) + ")".
						cancel();
						player.setGameMode(GameMode.SURVIVAL);
						player.setGameMode(GameMode.SURVIVAL);
						Date now = new Date();
						SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
						Utils.saveEditTime(player.getUniqueId().toString(), 0, "(-" + Utils.formatSeconds(configTimeLimit - seconds) + ") " + format.format(now), "false");
						Utils.sendMessage(player, "&6&lWarp Create &eYou've ended your editing session in your warp with &6" + Utils.formatSeconds(seconds) + " &eremaining.");
						Utils.sendMessage(player, "&6&lWarp Create &eStaff will approve your warp once they look at it.");
						endSb(player);

					}
				}

			}.runTaskTimer(PlayerWarps.get(), 0L, 20L);
			// These flags are written after the task is scheduled. endSb later reverses
			// toggleBuild and building but leaves prevent untouched.
			toggleBuild.put(player, true);
			building.put(player, true);
			prevent.put(player, true);
			player.setScoreboard(board.getScoreboard());
			PlayerWarps.get().reloadConfig();
		}
		else {

			// This is the same session flow without the teleport. It also clears the open
			// inventory view on every exit path, and saves the building state only after the timer
			// has been scheduled.
			player.getInventory().clear();
			player.setGameMode(GameMode.CREATIVE);
			Bukkit.getPlayer(player.getName()).setGameMode(GameMode.CREATIVE);
			for (PotionEffect effects : player.getActivePotionEffects()) {
				player.removePotionEffect(effects.getType());
			}
			Utils.sendMessage(player, "&6&lWarp Create &eYou've started to edit your warp with &6" + Utils.formatSeconds(timelimit) + " &eremaining.");
			Utils.sendMessage(player, "&6&lWarp Create &eYou may open the control panel to stop editing your warp.");
			ScoreboardWrapper board = new ScoreboardWrapper(Utils.replace(PlayerWarps.get().getCustomData().getString("Server-name")));
			board.addLine(Utils.replace("&7&m-------------------"));
			// The title has no space here, unlike "Warp Create" in the other branch.
			board.addLine(Utils.replace("&6&lWarpCreate"));
			board.addLine(Utils.replace(" &e&l* &fTime Available:"));
			board.addBlankSpace();
			board.addBlankSpace();
			board.addLine(Utils.replace("&7You can stop editing"));
			board.addLine(Utils.replace("&7by opening the"));
			board.addLine(Utils.replace("&7control panel."));
			board.addLine(Utils.replace("&7&m-------------------"));
			if (PlayerWarps.get().getFeatherboardSupport()) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "fb off " + player.getName());
			}
			player.setScoreboard(board.getScoreboard());

			new BukkitRunnable() {
				int seconds = configTimeLimit;
				@Override
				public void run() {
					if (seconds % 60 == 0) {
						Utils.sendMessage(player, "&6&lWarp Create &6" + Utils.formatSeconds(seconds) + " &aleft.");
					}
					if (seconds > 0) {
						seconds--;
						String formatBoardSec = Utils.formatSeconds(seconds);
						board.setLine(3, Utils.replace(" &e&l* &3" + formatBoardSec));
						// In this branch an offline player's game mode and inventories are also
						// reset, before the remaining seconds are saved.
						if (Bukkit.getServer().getPlayer(player.getUniqueId()) == null) {
							cancel();
							player.setGameMode(GameMode.SURVIVAL);
							player.setGameMode(GameMode.SURVIVAL);
							player.getInventory().clear();
							// Both halves of the current view are cleared, so items held in an
							// open container view are removed along with the player's own
							// inventory.
							player.getOpenInventory().getBottomInventory().clear();
							player.getOpenInventory().getTopInventory().clear();

							Date now = new Date();
							SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
							Utils.saveEditTime(player.getUniqueId().toString(), seconds, "(-" + Utils.formatSeconds(configTimeLimit - seconds) + ") " + format.format(now), "false");
							endSb(player);
						}
						if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + player.getUniqueId().toString()) != null) {
							if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building") != null) {
								if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building").equalsIgnoreCase("false")) {
									cancel();
									endSb(player);
									// endSb has already run by this point. The extra clearing and
									// messages apply only if the player is still online.
									if (Bukkit.getServer().getPlayer(player.getUniqueId()) != null) {
										player.setGameMode(GameMode.SURVIVAL);
										player.setGameMode(GameMode.SURVIVAL);
										player.getInventory().clear();
										player.getOpenInventory().getBottomInventory().clear();
										player.getOpenInventory().getTopInventory().clear();

										Date now = new Date();
										SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
										Utils.saveEditTime(player.getUniqueId().toString(), seconds, "(-" + Utils.formatSeconds(configTimeLimit - seconds) + ") " + format.format(now), "false");
										Utils.sendMessage(player, "&6&lWarp Create &eYou've ended your editing session in your warp with &6" + Utils.formatSeconds(seconds) + " &eremaining for further use.");
										Utils.sendMessage(player, "&6&lWarp Create &eYou may open the control panel to start editing your warp again.");
										Utils.sendMessage(player, "&6&lWarp Create &eStaff will approve your warp once they look at it.");
									}
								}
							}
						} else {
							// The data section is gone, so the warp counts as deleted. endSb runs
							// first; the inventory reset and transaction deletion follow only for
							// an online player.
							cancel();
							endSb(player);
							if (Bukkit.getServer().getPlayer(player.getUniqueId()) != null) {
								player.setGameMode(GameMode.SURVIVAL);
								player.setGameMode(GameMode.SURVIVAL);
								player.getInventory().clear();
								player.getOpenInventory().getBottomInventory().clear();
								player.getOpenInventory().getTopInventory().clear();
								Utils.deleteWarpTransactions(player.getUniqueId().toString());
								Utils.sendMessage(player, "&6&lWarp Create &cYour warp was forcefully deleted.");
								Utils.sendMessage(player, "&6&lWarp Create &cPlease contact staff if you think this was a mistake.");
							}
						}
					} else {
						// The timer ran out. Inventories are cleared here before endSb, which
						// clears the main inventory again and restores the scoreboard.
						cancel();
						player.setGameMode(GameMode.SURVIVAL);
						player.setGameMode(GameMode.SURVIVAL);
						player.getInventory().clear();
						player.getOpenInventory().getBottomInventory().clear();
						player.getOpenInventory().getTopInventory().clear();

						Date now = new Date();
						SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
						Utils.saveEditTime(player.getUniqueId().toString(), 0, "(-" + Utils.formatSeconds(configTimeLimit - seconds) + ") " + format.format(now), "false");
						Utils.sendMessage(player, "&6&lWarp Create &eYou've ended your editing session in your warp with &6" + Utils.formatSeconds(seconds) + " &eremaining.");
						Utils.sendMessage(player, "&6&lWarp Create &eStaff will approve your warp once they look at it.");
						endSb(player);
					}
				}

			}.runTaskTimer(PlayerWarps.get(), 0L, 20L);
			toggleBuild.put(player, true);
			building.put(player, true);
			prevent.put(player, true);
			String uuidString = player.getUniqueId().toString();
			// The building state is saved only in this branch's tail. The other branch saves it
			// before scheduling its timer.
			Utils.saveWarpBuilding(uuidString);
			player.setScoreboard(board.getScoreboard());
			// notify controls only this chat line and the console log. The session runs the same
			// way either way.
			if (notify) {
				Utils.sendMessage(player, "&eYou're now editing your playerwarp.");
				Utils.sendConsoleMessage("&6" + player.getName() + " &eis editing their playerwarp!");
			}
			PlayerWarps.get().reloadConfig();
		}
	}

	/**
	 * Staff step in the review. It does nothing when the warp world is not loaded, and it
	 * teleports the sender only if the owner has a saved warp location.
	 */
	public static void approveVoidWorld(Player sender, OfflinePlayer player) {
		String worldname = "PlayerWarps-World";
		if (Bukkit.getWorld(worldname) != null) {

			if (Utils.getPlayerWarpLocation(player.getUniqueId().toString()) != null) {
				Location loc = Utils.getPlayerWarpLocation(player.getUniqueId().toString());
				sender.teleport(loc);
			}
			// The owner is marked as ready even when no location was found to visit.
			ready.put(player, true);
			Utils.sendMessage(sender, "&6" + player.getName() + " &eneeds their playerwarp approved.");
			Utils.sendMessage(sender, "&f/&ewarpcreate approve &6" + player.getName() + "&e.");
			Utils.sendMessage(sender, "&eOnce their playerwarp has been checked for blacklisted items and has passed. You can do &f/&ewarpcreate approveconfirm &6" + player.getName() + "&e.");
			PlayerWarps.get().reloadConfig();
		}


	}

	/**
	 * Publishes a warp. It does nothing unless the warp world is loaded and the owner has a saved
	 * warp location.
	 */
	public static void approveConfirmVoidWorld(OfflinePlayer player, boolean notify) {
		String worldname = "PlayerWarps-World";
		if (Bukkit.getWorld(worldname) != null) {

			if (Utils.getPlayerWarpLocation(player.getUniqueId().toString()) != null) {
				Location loc = Utils.getPlayerWarpLocation(player.getUniqueId().toString());
				String uuidString = player.getUniqueId().toString();
				// Both branches save the warp. Only the else branch also starts the repeating sort
				// task, cancelling the one scheduled before it.
				if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") == null && Bukkit.getWorld(worldname) == null) {
					Utils.saveWarp(uuidString, loc);
				} else {
					Utils.saveWarp(uuidString, loc);
					 BukkitScheduler scheduler = PlayerWarps.get().getServer().getScheduler();
					 // The previous ranking task is cancelled first, so repeated approvals replace
					 // a single ranking task instead of stacking new ones.
					 scheduler.cancelTask(PlayerWarps.rankingTask);
					 // Periodically rebuilds the warp list, sorted by how many players are inside each warp
					 PlayerWarps.rankingTask = scheduler.scheduleSyncRepeatingTask(PlayerWarps.get(), new Runnable() {
						 @Override
						 public void run() {
							 // The list is rebuilt from nothing on each run, so removed warps and
							 // changed player counts never linger between runs.
							 PlayerWarps.warpsort.clear();
								Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);

								for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
									// Every key under Warps-Created-By must parse as a UUID.
									// UUID.fromString throws on any other key, which ends the run
									// before the list is sorted or saved.
									UUID uuid = UUID.fromString(iterator.next());
									if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString()) != null) {
										// A warp is ranked only when Need-Approval is set,
										// Building reads "false" and a worldname is stored. Warps
										// still being edited are left out.
										if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") != null) {
											if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") != null) {
												if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) {
													if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") != null) {
														int sort = 0;

														Location loc = Utils.getPlayerWarpLocation(Bukkit.getOfflinePlayer(uuid).getUniqueId().toString());
														for (Player players : Bukkit.getWorld(worldname).getPlayers()) {
															// These are the same zone bounds that
															// createVoidWorld uses to clear visitors off a plot.
															// Each player standing inside them adds one to the
															// warp's count.
															if (Zone.contains(players.getLocation(), (loc.getBlockX() + 25), (loc.getBlockX() + 20) - 69, -7, 66)) {
																sort++;
															}
														}
														// Entries look like "<count> - <uuid>". The sort
														// puts the highest count first: "10 - ..." comes
														// before "9 - ...".
														PlayerWarps.warpsort.add(sort + " - " + uuid.toString());
													}
												}
											}
										}
									}
								}
								Collections.sort(PlayerWarps.warpsort, PlayerWarps.warpOrder);
								// Both paths write the rebuilt list under "WarpSort", then save
								// and reload. The else path only clears the key first.
								if (PlayerWarps.get().getCustomData().getStringList("WarpList") == null) {
									PlayerWarps.get().getCustomData().set("WarpSort", PlayerWarps.warpsort);
									PlayerWarps.get().saveConfig();
									PlayerWarps.get().reloadConfig();
								} else {
									PlayerWarps.get().getCustomData().set("WarpSort", null);
									PlayerWarps.get().getCustomData().set("WarpSort", PlayerWarps.warpsort);
									PlayerWarps.get().saveConfig();
									PlayerWarps.get().reloadConfig();
								}
						 }
					 }, 20L, (20L * PlayerWarps.get().getCustomData().getLong("guiRefreshRateInSeconds")));
				}
				// When notify is set, every online player gets the announcement three times. It is
				// not limited to players in the warp world.
				if (notify) {
				for (Player players : Bukkit.getOnlinePlayers()) {
					Utils.sendMessage(players, "&6/PW " + player.getName() + " &eIS NOW &6OPEN&e.");
					Utils.sendMessage(players, "&6/PW " + player.getName() + " &eIS NOW &6OPEN&e.");
					Utils.sendMessage(players, "&6/PW " + player.getName() + " &eIS NOW &6OPEN&e.");
				}
				}
				PlayerWarps.get().reloadConfig();
			}
		}
	}

	/**
	 * Creates a player's plot. The first call, with no warp world loaded, also creates that world.
	 * Later calls create a plot only for players who have no warp location yet, so a repeat call
	 * never makes a second plot.
	 */
	public static void createWarp(OfflinePlayer player) {
		String worldname = "PlayerWarps-World";
		if (Bukkit.getWorld(worldname) == null) {
			// The world is created as a flat world using the given generator settings string.
			WorldCreator creator = new WorldCreator(worldname);
			creator.type(WorldType.FLAT);
			creator.generatorSettings("2;0;1;");
			creator.createWorld();

			World newWorld = Bukkit.getWorld(worldname);

			newWorld.setGameRuleValue("doMobSpawning", "false");
			// A randomTickSpeed of 0 turns off random block ticks, so plots do not change through
			// growth or decay.
			newWorld.setGameRuleValue("randomTickSpeed", "0");

			// Console commands register the new world with the world-management plugin and make it
			// the respawn world of the configured main world, when that main world is loaded.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "mv import \"" + worldname + "\" normal");

			if (Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")) != null) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "mvm set respawnWorld " + PlayerWarps.get().getCustomData().getString("Main-world") + " \"" + worldname + "\"");
			}


			// The plot's origin sits 5000 blocks past the stored X, at Y 0 and Z 0. For example, a
			// stored X of 10000 gives a plot at 15000.
			Location loc = new Location(newWorld, PlayerWarps.nextLocation.getX() + 5000, 0, 0);

			PlayerWarps.getWarpBox().generateCube(loc, new int[] { 49, 58, 49 }, new int[] { 9, 8, 7}, new int[] { 7, 6, 0}, new int[] { 47, 11, 47}, new int[] { 7, 1, 6}, Material.GLASS,
					Material.GLOWSTONE, Material.AIR, Material.GRASS, Material.STONE, Material.BEACON);

			ItemStack block = new ItemStack(Material.GLASS);
			// Glass is recorded as the wall block for both values of the boolean flag, matching
			// the glass walls passed to generateCube.
			Utils.saveWallData(player.getUniqueId().toString(), block, true);
			Utils.saveWallData(player.getUniqueId().toString(), block, false);
			// For a plot at 15000, 0, 0, the saved position is 15024.5, 15, -2.5.
			Location coordsBefore = loc.clone().add(24.5, 15, -2.5);

			// The stored X is advanced to the new plot's X and written to "nextXLocation", so the
			// next plot goes another 5000 blocks along. The save is needed for this spacing to
			// survive a restart.
			PlayerWarps.nextLocation.setX(PlayerWarps.nextLocation.getX() + 5000);
			PlayerWarps.get().getCustomData().set("nextXLocation", PlayerWarps.nextLocation.getX());
			PlayerWarps.get().saveConfig();
			PlayerWarps.get().reloadConfig();


			Utils.saveWarpCoordsBefore(player.getUniqueId().toString(), coordsBefore);

			// The owner's building flag is cleared, so a new plot does not count as being edited
			// until createVoidWorld starts a session.
			Utils.removeWarpBuilding(player.getUniqueId().toString());

		} else {
			if (Utils.getPlayerWarpLocation(player.getUniqueId().toString()) == null) {

				World newWorld = Bukkit.getWorld(worldname);
				// Only randomTickSpeed is set again here; mob spawning is not changed on an
				// existing world.
				newWorld.setGameRuleValue("randomTickSpeed", "0");

				Location loc = new Location(newWorld, PlayerWarps.nextLocation.getX() + 5000, 0, 0);

				PlayerWarps.getWarpBox().generateCube(loc, new int[] { 49, 58, 49 }, new int[] { 9, 8, 7}, new int[] { 7, 6, 0}, new int[] { 47, 11, 47}, new int[] { 7, 1, 6}, Material.GLASS,
						Material.GLOWSTONE, Material.AIR, Material.GRASS, Material.STONE, Material.BEACON);


				ItemStack block = new ItemStack(Material.GLASS);
				Utils.saveWallData(player.getUniqueId().toString(), block, true);
				Utils.saveWallData(player.getUniqueId().toString(), block, false);
				Location coordsBefore = loc.clone().add(24.5, 15, -2.5);

				PlayerWarps.nextLocation.setX(PlayerWarps.nextLocation.getX() + 5000);
				PlayerWarps.get().getCustomData().set("nextXLocation", PlayerWarps.nextLocation.getX());
				PlayerWarps.get().saveConfig();
				PlayerWarps.get().reloadConfig();


				Utils.saveWarpCoordsBefore(player.getUniqueId().toString(), coordsBefore);

				Utils.removeWarpBuilding(player.getUniqueId().toString());
			}
		}
	}

	/**
	 * Ends a session for both online and departed players. It restores survival mode, clears the
	 * inventory, updates the build maps, clears the saved building state and returns the player to
	 * the server's main scoreboard. It leaves ready and prevent unchanged.
	 */
	public static void endSb(final Player player) {
	    player.setGameMode(GameMode.SURVIVAL);
	    player.setGameMode(GameMode.SURVIVAL);
	    player.setGameMode(GameMode.SURVIVAL);
	    player.setGameMode(GameMode.SURVIVAL);
	    player.getInventory().clear();
	    // toggleBuild is set to false rather than removed, while building loses its entry. Code
	    // that checks them must treat the two differently.
	    WorldListener.toggleBuild.put(player, false);
	    WorldListener.building.remove(player);
	    Utils.removeWarpBuilding(player.getUniqueId().toString());
	    PlayerWarps.get().reloadConfig();
	    // The main scoreboard is restored before "fb on" is sent, so the external board can take
	    // over again from a normal state.
	    player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
	    if(PlayerWarps.get().getFeatherboardSupport()) {
	    	Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "fb on " + player.getName());
	    }
	    PlayerWarps.get().reloadConfig();
	}
}
