/*
 * Handles the /pw command. With no arguments, or with a page argument, it builds a paginated chest
 * menu of player warps from the plugin's custom data. With a single player name it teleports the
 * sender straight to that player's warp. Each warp is stored under Warps-Created-By.<uuid>, and
 * its Need-Approval, Building and worldname keys decide both which entries appear and whether a
 * click teleports. Warp heads get their slots from the shared PlayerWarps.warpsort list, which
 * sortWarps fills with "<players> - <uuid>" strings, so without a populated list no head is
 * placed.
 */
package str.playerwarps.commands.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitTask;

import str.playerwarps.PlayerWarps;
import str.playerwarps.gui.ItemBuilder;
import str.playerwarps.gui.buttons.GUIButton;
import str.playerwarps.gui.types.PaginatedGUI;
import str.playerwarps.util.Utils;
import str.playerwarps.util.Zone;

/**
 * Registered as a command executor; it also implements Listener but declares no event handler
 * methods of its own, all clicks going through GUIButton listeners.
 */
public class GUI implements CommandExecutor, Listener {
	
	public static BukkitTask timer;
	
	public static HashMap<String, Boolean> check = new HashMap<String, Boolean>();
		
	public static ArrayList<String> order = new ArrayList<String>();
	
	
	/**
	 * Covers the name-based lookups used below, such as Bukkit.getOfflinePlayer(String) and
	 * SkullMeta.setOwner(String).
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only the command named pw is handled; any path that does not return earlier ends at the
		// final return true.
		if (cmd.getName().equalsIgnoreCase("pw")) {
			// Senders other than players are refused because every later branch casts the sender to
			// Player.
			if (!(sender instanceof Player)) {
				Utils.sendConsoleMessage("&cYou cannot use this command in console.");
			} else {
				if (args.length > 0) {
					// Both the Warps-Created-By section and the PlayerWarps-World world must exist
					// before any argument form is served.
					if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") == null || Bukkit.getWorld("PlayerWarps-World") == null) {
						Utils.sendMessage(sender, "&eNo &6playerwarps &efound.");
						return true;
					}
					if (args.length == 1) {
						// "page" alone lacks a number; returning false also makes Bukkit print the
						// command's usage text.
						if (args[0].equalsIgnoreCase("page")) {
							Utils.sendMessage(sender, "&cPlease enter a page number.");
							return false;
						}
						// The name is turned into an offline player and the warp is looked up by
						// that player's UUID key, so a name with no entry gets the "doesn't exist"
						// reply.
						OfflinePlayer warpto = Bukkit.getOfflinePlayer(args[0]);
						if (warpto == null || !PlayerWarps.get().getCustomData().contains("Warps-Created-By." + warpto.getUniqueId().toString())) {
							Utils.sendMessage(sender, "&6" + args[0] + " &edoesn't exist!");
							Utils.sendMessage(sender, "&eUsage: &f/&eplayerwarp &e(player).");
							return false;
						}
						if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + warpto.getUniqueId().toString()) != null) {
							// An entry without a Need-Approval value is treated the same as a
							// missing entry.
							if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + warpto.getUniqueId().toString() + ".Need-Approval") == null) {
								Utils.sendMessage(sender, "&6" + args[0] + " &edoesn't exist!");
								Utils.sendMessage(sender, "&eUsage: &f/&eplayerwarp &e(player).");
								return false;
							}
							// An unapproved warp is closed to everyone but its owner, who is sent
							// to Utils.getPlayerWarpLocation directly rather than through
							// Utils.teleportToWarp.
							if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + warpto.getUniqueId().toString() + ".Need-Approval").equalsIgnoreCase("true")) {
								if (sender.getName().equals(warpto.getName())) {
									Player player = (Player) sender;
									Location loc = Utils.getPlayerWarpLocation(player.getUniqueId().toString());
									Utils.sendMessage(sender, "&eTeleporting to &6" + sender.getName() + "'s &eplayerwarp.");
									player.teleport(loc);
									return false;
								}
								Utils.sendMessage(sender, "&cYou cannot warp to this playerwarp while it's not approved!");
								return false;
							}
							// Any Need-Approval value other than "true" counts as approved on this
							// path; Building and worldname are not consulted here.
							Player player = (Player) sender;
							Utils.teleportToWarp(player, warpto.getUniqueId().toString());
						}
					} else if (args.length >= 2) {
						// With two arguments the second is read as the page number and the first
						// word is not checked; more than two only gets the page hint.
						if (args.length > 2) {
							Utils.sendMessage(sender, "&cPlease enter a page number.");
						} else if (args.length == 2) {
							// The pattern matches any character that is not a digit or a space, so
							// "3" passes while "3a", "-1" or more digits than an int holds is
							// rejected before Integer.parseInt runs.
							Pattern pattern = Pattern.compile("[^0-9 ]");
							Matcher match = pattern.matcher(args[1]);
							boolean found = match.find();
							if (found || args[1].length() > 9) {
								Utils.sendMessage(sender, "&cPlease enter a page number.");
							} else {
								int page = Integer.parseInt(args[1]);
								// A fresh menu is built on every call, so nothing from an earlier
								// menu carries over.
								PaginatedGUI menu = new PaginatedGUI("PlayerWarps");
								if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") == null || Bukkit.getWorld("PlayerWarps-World") == null) {
									Utils.sendMessage(sender, "&eNo &6playerwarps &efound.");
									return true;
								}
								GUIButton pane;
								// getKeys(false) returns only direct children, one key per owner
								// UUID; each key must parse as a UUID or UUID.fromString throws.
								Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
								for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
									UUID uuid = UUID.fromString(it.next());
									if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + Bukkit.getOfflinePlayer(uuid).getUniqueId().toString()) != null) {
										if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString()) == null) {
											continue;
										}
										// Because && binds tighter than ||, this reads:
										// Need-Approval missing AND (Building missing OR (Building
										// "true" AND worldname missing)); such entries are
										// skipped, while any entry with Need-Approval set always
										// goes on.
										if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") == null && (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") == null || PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("true") && PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") == null)) {
											continue;
										}
										// The header row is rebuilt for every entry that passes
										// the filter, each pass overwriting slots 0 to 8 with
										// equal buttons; if no entry passes, the menu has no
										// header at all.
										pane = new GUIButton(ItemBuilder.start(Material.STAINED_GLASS_PANE).data((short)7).name(" ").build());
										// Filler panes only cancel the click, so their items
										// cannot be taken out.
										pane.setListener(event -> {
											event.setCancelled(true);
										});
										for (int i = 0; i < 3; i++) {
											menu.setButton(i, pane);
										}
										List<String> randomLore = new ArrayList<String>();
										// The lore depends on Utils.getWarps(); below 5 the head
										// shows only the requirement text.
										if (Utils.getWarps() < 5) {
											randomLore.add(Utils.replace("&c5 playerwarps must be approved to use this."));
										} else {
											randomLore.add("");
											randomLore.add(Utils.replace("&7Players&7: &3&k12345"));
											randomLore.add("");
											randomLore.add(Utils.replace("&a[Click to teleport]"));
										}
										GUIButton random = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).lore(randomLore).build());
										// Every menu listener cancels first and then ignores raw
										// slots at or past the top inventory size, which are
										// clicks in the player's own inventory.
										random.setListener(event -> {
											event.setCancelled(true);
											if (event.getRawSlot() >= event.getInventory().getSize()) return;
											// The random teleport only acts when Utils.getWarps()
											// is above 4.
											if (Utils.getWarps() > 4) {
												Player player = (Player) event.getWhoClicked();
												ArrayList<String> keys = new ArrayList<String>();
												// Copies the whole key set, approved or not, so the
												// draw is uniform over every stored owner.
												for (String r : set) {
													keys.add(r);
												}
												// getRandomInt(0, n) returns 0 to n-1, always a
												// valid index; with three keys the pick is index 0,
												// 1 or 2.
												String randomKey = keys.get(getRandomInt(0, keys.size()));
												// If the drawn entry lacks Need-Approval or
												// worldname, or its Building is not "false", the
												// click does nothing and no second draw is made.
												if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + randomKey + ".Need-Approval") != null) {
													if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + randomKey + ".Building") != null) {
														if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + randomKey + ".Building").equalsIgnoreCase("false")) {
															if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + randomKey + ".worldname") != null) {
																UUID randomUuid = UUID.fromString(randomKey);
																// Both branches pass the same UUID to
																// Utils.teleportToWarp; being online only changes
																// which lookup supplies it.
																if (Bukkit.getPlayer(randomUuid) != null) {
																	Player warpto = Bukkit.getPlayer(randomUuid);
																	Utils.teleportToWarp(player, warpto.getUniqueId().toString());
																	player.closeInventory();
																} else {
																	OfflinePlayer warpto = Bukkit.getOfflinePlayer(randomUuid);
																	Utils.teleportToWarp(player, warpto.getUniqueId().toString());
																	player.closeInventory();
																}
															}
														}
													}
												}
											}
										});
										// The name is set through SkullMeta after the button is
										// built, with the &6&l codes passed through
										// Utils.replaceEveryAmpersand.
										SkullMeta randomMeta = (SkullMeta) random.getItem().getItemMeta();
										randomMeta.setDisplayName(Utils.replaceEveryAmpersand("&6&lRandom Warp"));
										random.getItem().setItemMeta(randomMeta);
										menu.setButton(3, random);
										menu.setButton(4, pane);
										List<String> ownWarpLore = new ArrayList<String>();
										Player viewer = (Player) sender;
										// The sender's own entry drives the bed's lore: an
										// approved warp shows a visitor count, an unapproved one a
										// warning, and no entry a "do not own" line.
										if (viewer != null && PlayerWarps.get().getCustomData().contains("Warps-Created-By." + viewer.getUniqueId().toString())) {
											if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + viewer.getUniqueId().toString()) != null) {
												if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + viewer.getUniqueId().toString() + ".Need-Approval") != null) {
													// Only the value "false", in any case, counts as
													// approved; any other non-null value gives the
													// not-approved line.
													if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + viewer.getUniqueId().toString() + ".Need-Approval").equalsIgnoreCase("false")) {
														ownWarpLore.add("&aYour warp is approved!");
														int sort = 0;
														Location loc = Utils.getPlayerWarpLocation(viewer.getUniqueId().toString());
														for (Player players : Bukkit.getWorld("PlayerWarps-World").getPlayers()) {
															// Counts players in PlayerWarps-World for whom
															// Zone.contains holds, given their location, two
															// bounds offset from the warp's block X, and the
															// fixed -7 and 66; every head repeats this same test
															// for its own warp.
															if (Zone.contains(players.getLocation(), loc.getBlockX()+25, (loc.getBlockX()+20)-69, -7, 66)) {
																sort++;
															}
														}
														ownWarpLore.add(Utils.replace("&7Players&7: &3" + sort));
														ownWarpLore.add("");
													} else {
														ownWarpLore.add("&cYour warp is not approved!");
														ownWarpLore.add("");
													}
												}
											}
											// Anyone with an entry under their UUID gets the click
											// hint, even when Need-Approval is absent and no
											// status line was added.
											ownWarpLore.add("&a[Click to teleport]");
										} else {
											ownWarpLore.add("&7You do not own a Player Warp");
										}
										GUIButton ownWarp = new GUIButton(ItemBuilder.start(Material.BED).name("&a&lYour Player Warp").lore(ownWarpLore).build());
										ownWarp.setListener(event -> {
											event.setCancelled(true);
											if (event.getRawSlot() < event.getInventory().getSize()) {
												Player player = (Player) event.getWhoClicked();
												// The click is resolved for the clicker rather than
												// the sender captured at build time, so the bed
												// always targets its viewer's own warp.
												if (player == null || !PlayerWarps.get().getCustomData().contains("Warps-Created-By." + player.getUniqueId().toString())) return;
												if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + player.getUniqueId().toString()) != null) {
													// Any Need-Approval value is enough here, so owners
													// reach their own unapproved warp, matching the /pw
													// <own name> path.
													if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Need-Approval") != null) {
														if (player.getOpenInventory() != null) {
															player.closeInventory();
														}
														Location loc = Utils.getPlayerWarpLocation(player.getUniqueId().toString());
														Utils.sendMessage(player, "&eTeleporting to &6" + player.getName() + "'s &eplayerwarp.");
														player.teleport(loc);
													}
												}
											}
										});
										menu.setButton(5, ownWarp);
										for (int i = 6; i < 9; i++) {
											menu.setButton(i, pane);
										}
										// Warp heads are only built when Utils.getWarps() reports
										// at least one warp.
										if (Utils.getWarps() >= 1) {
											// An online owner is read as a Player and anyone else
											// as an OfflinePlayer; both branches build the same
											// head and place it by the same rule.
											if (Bukkit.getPlayer(uuid) != null) {
												List<String> lore = new ArrayList<String>();
												lore.add("");
												int sort = 0;
												// The Players line uses the same zone count as the
												// bed, taken around this owner's warp location.
												Location loc = Utils.getPlayerWarpLocation(Bukkit.getOfflinePlayer(uuid).getUniqueId().toString());
												for (Player players : Bukkit.getWorld("PlayerWarps-World").getPlayers()) {
													if (Zone.contains(players.getLocation(), loc.getBlockX()+25, (loc.getBlockX()+20)-69, -7, 66)) {
														sort++;
													}
												}
												lore.add(Utils.replace("&7Players&7: &3" + sort));
												lore.add("");
												lore.add(Utils.replace("&a[Click to teleport]"));
												// The head starts out named with the bare player
												// name, so the warp string computed next equals that
												// name; the &6&l prefix is only added later through
												// SkullMeta.
												GUIButton button = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Bukkit.getPlayer(uuid).getName()).lore(lore).build());
												String warp = button.getItem().getItemMeta().getDisplayName().replace(Utils.replaceEveryAmpersand("&6&l"), "");
												// warpto is resolved by name once, while the menu is
												// built, and the click listener captures that
												// result.
												Player warpto = Bukkit.getPlayer(warp);
												button.setListener(event -> {
													event.setCancelled(true);
													if (event.getRawSlot() >= event.getInventory().getSize()) return;
													Player player = (Player) event.getWhoClicked();
													// A teleport needs Need-Approval present, Building
													// "false" and worldname present; any other Building
													// value sends the "building" message instead, and a
													// missing Building does nothing.
													if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") != null) {
														if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") != null) {
															if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) {
																if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") != null) {
																	Utils.teleportToWarp(player, warpto.getUniqueId().toString());
																	player.closeInventory();
																}
															} else {
																// The message goes to the captured command sender,
																// the player the menu was built for.
																Utils.sendMessage(sender, "&eYou cannot warp to &6" + warpto.getName() + "'s &eplayerwarp while they are building.");
															}
														}
													}
												});
												SkullMeta headMeta = (SkullMeta) button.getItem().getItemMeta();
												// setOwner reads the display name back from the
												// item, which is still the bare player name at this
												// point, so the skull takes that player's head.
												headMeta.setOwner(Bukkit.getPlayer(button.getItem().getItemMeta().getDisplayName()).getName());
												// From here on the display name carries the &6&l
												// prefix, so reading it back no longer gives a bare
												// name.
												headMeta.setDisplayName(Utils.replaceEveryAmpersand("&6&l" + Bukkit.getPlayer(uuid).getName()));
												button.getItem().setItemMeta(headMeta);
												// A head is placed only under the same conditions
												// its click checks; otherwise it is built but never
												// put into the menu.
												if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") != null) {
													if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") != null) {
														if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) {
															if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") != null) {
																// Warp sort entries look like "<players> - <uuid>"; slot follows the sort position
																for (int i = 0; i < PlayerWarps.warpsort.size(); i++) {
																	String entry = PlayerWarps.warpsort.get(i);
																	// For "3 - <uuid>" the first '-' sits at index 2, so
																	// the substring starts at 4, the UUID; for "12 -
																	// <uuid>" it sits at 3 and starts at 5. A count
																	// without a minus sign always puts the separator
																	// ahead of the UUID's own hyphens.
																	String entryUuid= entry.substring(entry.indexOf("-") + 2);
																	// lastIndexOf equals i unless the same string occurs
																	// twice, in which case both matches map to the later
																	// position.
																	int rank = PlayerWarps.warpsort.lastIndexOf(entry);
																	if (entryUuid.trim().equals(uuid.toString())) {
																		// Ranks are shifted past the nine header slots: rank
																		// 0 lands in slot 9, rank 1 in slot 10, and so on.
																		menu.setButton(rank + 9, button);
																	}
																}
															}
														}
													}
												}
											} else {
												List<String> lore = new ArrayList<String>();
												lore.add("");
												int sort = 0;
												Location loc = Utils.getPlayerWarpLocation(Bukkit.getOfflinePlayer(uuid).getUniqueId().toString());
												for (Player players : Bukkit.getWorld("PlayerWarps-World").getPlayers()) {
													if (Zone.contains(players.getLocation(), loc.getBlockX()+25, (loc.getBlockX()+20)-69, -7, 66)) {
														sort++;
													}
												}
												lore.add(Utils.replaceEveryAmpersand("&7Players&7: &3" + sort));
												lore.add("");
												lore.add(Utils.replaceEveryAmpersand("&a[Click to teleport]"));
												// An offline owner who has never joined gets no
												// head, so that warp is left out of the menu.
												if (Bukkit.getOfflinePlayer(uuid).hasPlayedBefore() && Bukkit.getOfflinePlayer(uuid) != null) {
													GUIButton button = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Bukkit.getOfflinePlayer(uuid).getName()).lore(lore).build());
													String warp = button.getItem().getItemMeta().getDisplayName().replace(Utils.replaceEveryAmpersand("&6&l"), "");
													// warpto is found by name through
													// getOfflinePlayer(String), while the listener's
													// config checks use the UUID key.
													OfflinePlayer warpto = Bukkit.getOfflinePlayer(warp);
													button.setListener(event -> {
														event.setCancelled(true);
														if (event.getRawSlot() >= event.getInventory().getSize()) return;
														Player player = (Player) event.getWhoClicked();
														if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") != null) {
															if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") != null) {
																if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) {
																	if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") != null) {
																		Utils.teleportToWarp(player, warpto.getUniqueId().toString());
																		player.closeInventory();
																	}
																} else {
																	Utils.sendMessage(sender, "&eYou cannot warp to &6" + warpto.getName() + "'s &eplayerwarp while they are building.");
																}
															}
														}
													});
													SkullMeta headMeta = (SkullMeta) button.getItem().getItemMeta();
													// As in the online branch, the bare name read back
													// from the item sets the skull owner before the
													// prefix is added.
													headMeta.setOwner(Bukkit.getOfflinePlayer(button.getItem().getItemMeta().getDisplayName()).getName());
													headMeta.setDisplayName(Utils.replaceEveryAmpersand("&6&l" + Bukkit.getOfflinePlayer(uuid).getName()));
													button.getItem().setItemMeta(headMeta);
													// Placement again requires Need-Approval present,
													// Building "false" and worldname present.
													if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") != null) {
														if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") != null) {
															if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) {
																if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") != null) {
																	for (int i = 0; i < PlayerWarps.warpsort.size(); i++) {
																		String entry = PlayerWarps.warpsort.get(i);
																		String entryUuid= entry.substring(entry.indexOf("-") + 2);
																		int rank = PlayerWarps.warpsort.lastIndexOf(entry);
																		if (entryUuid.trim().equals(uuid.toString())) {
																			menu.setButton(rank + 9, button);
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
								// The page is checked only after the loop, because the menu's page
								// count is known once every head has been placed.
								Player viewer = (Player) sender;
								// page is 1-based: if getMaxPage() returns 1, pages 1 and 2 pass
								// while 0 and 3 are rejected.
								if (menu.getMaxPage() + 1 < page || page == 0) {
									// The range is printed from getCurrentPage() to
									// getFinalPage(), both shifted by one to 1-based numbers.
									Utils.sendMessage(viewer, "&cInvalid Page number. Pages: " + (menu.getCurrentPage() + 1) + " - " + (menu.getFinalPage() + 1));
									return false;
								}
								// Converts back to the 0-based index; this must come before the
								// title is built so that the title shows the requested page.
								menu.setCurrentPage(page - 1);
								menu.setDisplayName("Player Warps &7(&6" + (menu.getCurrentPage() + 1) + "/" + (menu.getFinalPage() + 1) + "&7)");
								// The maximum stack size is set on the inventory after it has been
								// opened for the player.
								viewer.openInventory(menu.getInventory());
								menu.getInventory().setMaxStackSize(500);
							}
						}
					}
				} else if (args.length == 0) {
					
					// The same menu build as the page branch, but no page is set, so the menu
					// opens on whatever page PaginatedGUI starts with.
					PaginatedGUI menu = new PaginatedGUI("PlayerWarps");
					if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") == null || Bukkit.getWorld("PlayerWarps-World") == null) {
						Utils.sendMessage(sender, "&eNo &6playerwarps &efound.");
						return true;
					}
					GUIButton pane;
					// One key per owner UUID, as in the page branch; the set is also captured by
					// the random-warp listener, which draws from it on click.
					Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
					for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
						// uuid is effectively final, so every listener created in this pass
						// captures this owner.
						UUID uuid = UUID.fromString(it.next());
						if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + Bukkit.getOfflinePlayer(uuid).getUniqueId().toString()) != null) {
							if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString()) == null) {
								continue;
							}
							// Skips entries with no Need-Approval and either no Building, or
							// Building "true" without worldname; by operator precedence the
							// worldname test applies only to the "true" case.
							if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") == null && (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") == null || PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("true") && PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") == null)) {
								continue;
							}
							// A new filler pane is made each pass, and the last one made is the
							// one left in the header slots.
							pane = new GUIButton(ItemBuilder.start(Material.STAINED_GLASS_PANE).data((short)7).name(" ").build());
							pane.setListener(event -> {
								event.setCancelled(true);
							});
							for (int i = 0; i < 3; i++) {
								menu.setButton(i, pane);
							}
							List<String> randomLore = new ArrayList<String>();
							// Below 5 warps only the requirement line shows, as the click check
							// further down requires.
							if (Utils.getWarps() < 5) {
								randomLore.add(Utils.replace("&c5 playerwarps must be approved to use this."));
							} else {
								randomLore.add("");
								randomLore.add(Utils.replace("&7Players&7: &3&k12345"));
								randomLore.add("");
								randomLore.add(Utils.replace("&a[Click to teleport]"));
							}
							GUIButton random = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).lore(randomLore).build());
							// Cancels first so the head stays in the menu even when no teleport
							// follows.
							random.setListener(event -> {
								event.setCancelled(true);
								if (event.getRawSlot() >= event.getInventory().getSize()) return;
								// Nothing happens unless Utils.getWarps() is above 4.
								if (Utils.getWarps() > 4) {
									Player player = (Player) event.getWhoClicked();
									ArrayList<String> keys = new ArrayList<String>();
									// Every stored key is a candidate, including unapproved or
									// building warps, which the checks below then turn away.
									for (String r : set) {
										keys.add(r);
									}
									// With the bounds 0 and the key count the index stays inside
									// the list; an empty list would make Random.nextInt throw, but
									// at least one key exists here.
									String randomKey = keys.get(getRandomInt(0, keys.size()));
									if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + randomKey + ".Need-Approval") != null) {
										if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + randomKey + ".Building") != null) {
											if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + randomKey + ".Building").equalsIgnoreCase("false")) {
												if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + randomKey + ".worldname") != null) {
													UUID randomUuid = UUID.fromString(randomKey);
													// The online and offline paths hand
													// Utils.teleportToWarp the same UUID string.
													if (Bukkit.getPlayer(randomUuid) != null) {
														Player warpto = Bukkit.getPlayer(randomUuid);
														Utils.teleportToWarp(player, warpto.getUniqueId().toString());
														player.closeInventory();
													} else {
														OfflinePlayer warpto = Bukkit.getOfflinePlayer(randomUuid);
														Utils.teleportToWarp(player, warpto.getUniqueId().toString());
														player.closeInventory();
													}
												}
											}
										}
									}
								}
							});
							// The random head's title is set after building, the same way as in
							// the page branch.
							SkullMeta randomMeta = (SkullMeta) random.getItem().getItemMeta();
							randomMeta.setDisplayName(Utils.replaceEveryAmpersand("&6&lRandom Warp"));
							random.getItem().setItemMeta(randomMeta);
							menu.setButton(3, random);
							menu.setButton(4, pane);
							List<String> ownWarpLore = new ArrayList<String>();
							// The cast holds because console senders were refused at the top of
							// the method.
							Player viewer = (Player) sender;
							if (viewer != null && PlayerWarps.get().getCustomData().contains("Warps-Created-By." + viewer.getUniqueId().toString())) {
								if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + viewer.getUniqueId().toString()) != null) {
									if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + viewer.getUniqueId().toString() + ".Need-Approval") != null) {
										// Exact "false", in any case, means approved; other values
										// produce the not-approved line.
										if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + viewer.getUniqueId().toString() + ".Need-Approval").equalsIgnoreCase("false")) {
											ownWarpLore.add("&aYour warp is approved!");
											int sort = 0;
											Location loc = Utils.getPlayerWarpLocation(viewer.getUniqueId().toString());
											for (Player player : Bukkit.getWorld("PlayerWarps-World").getPlayers()) {
												// The same zone test as the warp heads, counted
												// around the sender's own warp location.
												if (Zone.contains(player.getLocation(), loc.getBlockX()+25, (loc.getBlockX()+20)-69, -7, 66)) {
													sort++;
												}
											}
											ownWarpLore.add(Utils.replace("&7Players&7: &3" + sort));
											ownWarpLore.add("");
										} else {
											ownWarpLore.add("&cYour warp is not approved!");
											ownWarpLore.add("");
										}
									}
								}
								// The click hint is added for any owner entry, whatever its
								// approval state.
								ownWarpLore.add("&a[Click to teleport]");
							} else {
								ownWarpLore.add("&7You do not own a Player Warp");
							}
							GUIButton ownWarp = new GUIButton(ItemBuilder.start(Material.BED).name("&a&lYour Player Warp").lore(ownWarpLore).build());
							// Reads the clicker's entry at click time, so the result follows the
							// current data, not the data at build time.
							ownWarp.setListener(event -> {
								event.setCancelled(true);
								if (event.getRawSlot() >= event.getInventory().getSize()) return;
								Player player = (Player) event.getWhoClicked();
								// A clicker with no entry gets no reply; the click is simply
								// cancelled.
								if (player == null || !PlayerWarps.get().getCustomData().contains("Warps-Created-By." + player.getUniqueId().toString())) return;
								if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + player.getUniqueId().toString()) != null) {
									// Any Need-Approval value allows the owner to reach their own
									// warp.
									if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Need-Approval") != null) {
										if (player.getOpenInventory() != null) {
											player.closeInventory();
										}
										Location loc = Utils.getPlayerWarpLocation(player.getUniqueId().toString());
										Utils.sendMessage(player, "&eTeleporting to &6" + player.getName() + "'s &eplayerwarp.");
										player.teleport(loc);
									}
								}
							});
							menu.setButton(5, ownWarp);
							for (int i = 6; i < 9; i++) {
								menu.setButton(i, pane);
							}
							// Heads are made only when Utils.getWarps() is at least 1.
							if (Utils.getWarps() >= 1) {
								// A null online Player sends the owner to the offline branch,
								// which also needs hasPlayedBefore.
								if (Bukkit.getPlayer(uuid) != null) {
									List<String> lore = new ArrayList<String>();
									lore.add("");
									int sort = 0;
									// The visitor count is taken around this owner's warp
									// location.
									Location loc = Utils.getPlayerWarpLocation(Bukkit.getOfflinePlayer(uuid).getUniqueId().toString());
									for (Player players : Bukkit.getWorld("PlayerWarps-World").getPlayers()) {
										if (Zone.contains(players.getLocation(), loc.getBlockX()+25, (loc.getBlockX()+20)-69, -7, 66)) {
											sort++;
										}
									}
									lore.add(Utils.replace("&7Players&7: &3" + sort));
									lore.add("");
									lore.add(Utils.replace("&a[Click to teleport]"));
									// Built with the bare name so that warp below equals the
									// player name.
									GUIButton button = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Bukkit.getPlayer(uuid).getName()).lore(lore).build());
									String warp = button.getItem().getItemMeta().getDisplayName().replace(Utils.replaceEveryAmpersand("&6&l"), "");
									// Bukkit.getPlayer(String) looks up online players by name, so
									// warpto is the owner as seen while the menu is built.
									Player warpto = Bukkit.getPlayer(warp);
									button.setListener(event -> {
										event.setCancelled(true);
										if (event.getRawSlot() >= event.getInventory().getSize()) return;
										Player player = (Player) event.getWhoClicked();
										// Same three conditions as the placement check below, so
										// every placed head passes its own click test while the
										// data is unchanged.
										if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") != null) {
											if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") != null) {
												if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) {
													if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") != null) {
														Utils.teleportToWarp(player, warpto.getUniqueId().toString());
														player.closeInventory();
													}
												} else {
													// Sent to the captured sender, who is the viewer of
													// this menu.
													Utils.sendMessage(sender, "&eYou cannot warp to &6" + warpto.getName() + "'s &eplayerwarp while they are building.");
												}
											}
										}
									});
									SkullMeta headMeta = (SkullMeta) button.getItem().getItemMeta();
									// The skull owner is set from the display name read back from
									// the item, still the bare name before the prefix is applied.
									headMeta.setOwner(Bukkit.getPlayer(button.getItem().getItemMeta().getDisplayName()).getName());
									headMeta.setDisplayName(Utils.replaceEveryAmpersand("&6&l" + Bukkit.getPlayer(uuid).getName()));
									button.getItem().setItemMeta(headMeta);
									// Heads that fail these checks are built but never set into
									// the menu.
									if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") != null) {
										if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") != null) {
											if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) {
												if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") != null) {
													// The loop runs to the end even after a match, so an
													// owner listed twice is set twice.
													for (int i = 0; i < PlayerWarps.warpsort.size(); i++) {
														String entry = PlayerWarps.warpsort.get(i);
														// Extracts the UUID after the " - " separator, as
														// traced in the page branch.
														String entryUuid= entry.substring(entry.indexOf("-") + 2);
														int rank = PlayerWarps.warpsort.lastIndexOf(entry);
														if (entryUuid.trim().equals(uuid.toString())) {
															// Rank i maps to slot i + 9, just after the header
															// row.
															menu.setButton(rank + 9, button);
														}
													}
												}
											}
										}
									}
								} else {
									// Offline owner branch: the lore is built from the same zone
									// count before hasPlayedBefore is checked.
									List<String> lore = new ArrayList<String>();
									lore.add("");
									int sort = 0;
									Location loc = Utils.getPlayerWarpLocation(Bukkit.getOfflinePlayer(uuid).getUniqueId().toString());
									for (Player players : Bukkit.getWorld("PlayerWarps-World").getPlayers()) {
										if (Zone.contains(players.getLocation(), loc.getBlockX()+25, (loc.getBlockX()+20)-69, -7, 66)) {
											sort++;
										}
									}
									lore.add(Utils.replaceEveryAmpersand("&7Players&7: &3" + sort));
									lore.add("");
									lore.add(Utils.replaceEveryAmpersand("&a[Click to teleport]"));
									// Owners who have never joined get no head.
									if (Bukkit.getOfflinePlayer(uuid).hasPlayedBefore() && Bukkit.getOfflinePlayer(uuid) != null) {
										GUIButton button = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Bukkit.getOfflinePlayer(uuid).getName()).lore(lore).build());
										String warp = button.getItem().getItemMeta().getDisplayName().replace(Utils.replaceEveryAmpersand("&6&l"), "");
										// Resolved by the bare name, before the prefix is added to
										// the display name.
										OfflinePlayer warpto = Bukkit.getOfflinePlayer(warp);
										button.setListener(event -> {
											event.setCancelled(true);
											if (event.getRawSlot() >= event.getInventory().getSize()) return;
											Player player = (Player) event.getWhoClicked();
											// Click conditions match the placement conditions
											// below.
											if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") != null) {
												if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") != null) {
													if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) {
														if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") != null) {
															Utils.teleportToWarp(player, warpto.getUniqueId().toString());
															player.closeInventory();
														}
													} else {
														// Shown for any Building value other than "false".
														Utils.sendMessage(sender, "&eYou cannot warp to &6" + warpto.getName() + "'s &eplayerwarp while they are building.");
													}
												}
											}
										});
										SkullMeta headMeta = (SkullMeta) button.getItem().getItemMeta();
										// The bare name read back from the item sets the skull
										// owner.
										headMeta.setOwner(Bukkit.getOfflinePlayer(button.getItem().getItemMeta().getDisplayName()).getName());
										headMeta.setDisplayName(Utils.replaceEveryAmpersand("&6&l" + Bukkit.getOfflinePlayer(uuid).getName()));
										button.getItem().setItemMeta(headMeta);
										// Only approved, finished warps that have a worldname are
										// placed.
										if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") != null) {
											if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building") != null) {
												if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) {
													if (PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") != null) {
														// Slot position follows the rank in
														// PlayerWarps.warpsort; an owner missing from that
														// list gets no slot.
														for (int i = 0; i < PlayerWarps.warpsort.size(); i++) {
															String entry = PlayerWarps.warpsort.get(i);
															String entryUuid= entry.substring(entry.indexOf("-") + 2);
															int rank = PlayerWarps.warpsort.lastIndexOf(entry);
															if (entryUuid.trim().equals(uuid.toString())) {
																menu.setButton(rank + 9, button);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					Player viewer = (Player) sender;
					// With getCurrentPage() 0 and getFinalPage() 2 the title reads "Player Warps
					// (1/3)" once the colour codes are applied.
					menu.setDisplayName("Player Warps &7(&6" + (menu.getCurrentPage() + 1) + "/" + (menu.getFinalPage() + 1) + "&7)");
					viewer.openInventory(menu.getInventory());
					// As in the page branch, the stack size is set after the inventory is opened.
					menu.getInventory().setMaxStackSize(500);
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Returns a value from min inclusive to max exclusive: for min 0 and max 5 the result is 0 to
	 * 4. max must be greater than min, since Random.nextInt throws for a bound of zero or less. A
	 * new Random is created on each call.
	 */
	public static int getRandomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min) + min;
    }
	/**
	 * Ranks every warp owner by player count and writes the ranking both into
	 * PlayerWarps.warpsort, which the menu uses for slots, and under WarpSort in the custom data.
	 */
	public void sortWarps() {
		if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") == null) return;
		// Walks the direct keys of Warps-Created-By, one per owner UUID.
		Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
		for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
			UUID uuid = UUID.fromString(it.next());
			// The count is the player list size of the world named "PlayerWarp <uuid>", not the
			// zone count the menu displays.
			int sort = Bukkit.getWorld("PlayerWarp " + uuid.toString()).getPlayers().size();
			// Entries are appended to the list as it stands; the method does not clear it first.
			PlayerWarps.warpsort.add(sort + " - " + uuid.toString());
		}
		// The highest count comes first: "10 - …" sorts ahead of "9 - …", and equal counts are
		// ordered by their UUID text in reverse.
		Collections.sort(PlayerWarps.warpsort, PlayerWarps.warpOrder);
		// The branch is chosen by the WarpList key; both sides end with WarpSort holding the
		// sorted list, followed by saveConfig and reloadConfig.
		if (PlayerWarps.get().getCustomData().getStringList("WarpList") == null) {
			PlayerWarps.get().getCustomData().set("WarpSort", PlayerWarps.warpsort);
			PlayerWarps.get().saveConfig();
			PlayerWarps.get().reloadConfig();
		} else {
			// Clears WarpSort before the new list is written to the same key.
			PlayerWarps.get().getCustomData().set("WarpSort", null);
			PlayerWarps.get().getCustomData().set("WarpSort", PlayerWarps.warpsort);
			PlayerWarps.get().saveConfig();
			PlayerWarps.get().reloadConfig();
		}
	}

		
}
