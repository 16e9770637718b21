/*
 * Runs each player's warp build session from game events; its state lives under
 * "Warps-Created-By.<uuid>" in the plugin's custom data, and a "Building" value of "true" marks it
 * active. For such a player, joining or quitting calls Utils.removeWarpBuilding and clears
 * inventories, unlisted commands and chests are blocked, and fall and void damage are absorbed. A
 * beacon click inside one's own zone opens a control panel whose wall submenus set
 * PaginatedGUI.inSubMenu, so onWallBlockPick turns inventory clicks into wall choices until the
 * submenu closes. Other handlers redeem WarpCreate items, guard safe zones and stop flight outside
 * a configured WorldGuard region.
 */
package str.playerwarps.listener;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.BukkitUtil;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

import str.playerwarps.PlayerWarps;
import str.playerwarps.gui.ItemBuilder;
import str.playerwarps.gui.buttons.GUIButton;
import str.playerwarps.gui.types.PaginatedGUI;
import str.playerwarps.gui.types.PaginatedGUIAllPages;
import str.playerwarps.gui.types.PaginatedGUICP;
import str.playerwarps.util.ItemMetadata;
import str.playerwarps.util.Utils;
import str.playerwarps.util.Zone;

/**
 * The only instance field is the wall-item blacklist; every other value is read from
 * PlayerWarps.get().getCustomData() each time an event arrives, so a handler always sees the data
 * as it stands at that moment. Two handlers take PlayerJoinEvent (onJoin and
 * onJoinInsideBuildingWarp) and two take PlayerInteractEvent (onInteract and onClick). Bukkit
 * calls each of them for the same event, so a change to the checks in one does not carry over to
 * the other.
 */
public class PlayerListener implements Listener {

    /**
     * The Player and Block overloads only take getLocation() and hand it to the Location overload,
     * so all three share one matching rule.
     */
    public static boolean isWithinRegion(Player player, String region) {
        return isWithinRegion(player.getLocation(), region);
    }

    public static boolean isWithinRegion(Block block, String region) {
        return isWithinRegion(block.getLocation(), region);
    }

    /**
     * Asks WorldGuard for every region that applies at the location and returns true as soon as
     * one has an id equal to region, ignoring case; for example "spawn" matches a region stored as
     * "Spawn". An empty applicable set gives false, and so does a null region name, because
     * equalsIgnoreCase(null) is false. noFlyRegion calls this on every move with the
     * "AntiFly-Region" config value.
     */
    public static boolean isWithinRegion(Location loc, String region) {
        WorldGuardPlugin guard = getWorldGuard();

        // WorldGuard's region queries take its own Vector type, so the Bukkit location is
        // converted first. The world is not part of the vector and is supplied separately on the
        // next line.
        Vector v = BukkitUtil.toVector(loc);

        // The region manager comes from the location's own world, so a region with the same id in
        // another world does not count as a match.
        RegionManager manager = guard.getRegionManager(loc.getWorld());
        ApplicableRegionSet set = manager.getApplicableRegions(v);
        // Only the region id is compared. Region priorities, flags and members play no part in the
        // result.
        for (ProtectedRegion each : set) {
            if (each.getId().equalsIgnoreCase(region)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the plugin up by its registered name "WorldGuard" on each call instead of keeping a
     * reference. When no plugin of that name is loaded, or the loaded one is not a
     * WorldGuardPlugin, it prints a line to standard output and returns null.
     */
    private static WorldGuardPlugin getWorldGuard() {
        Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");

        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            System.out.println("Error: WorldGuard not installed!");
            return null;
        }

        return (WorldGuardPlugin) plugin;
    }

    /**
     * Material names that may never be picked as wall blocks. onWallBlockPick resolves each one
     * with Material.getMaterial. The field is assigned once, when this listener is constructed,
     * and is not reassigned anywhere in this class.
     */
    public List<String> filterList = PlayerWarps.get().getCustomData().getStringList("Blocked-Warp-Wall-Items");

    /**
     * Handles a player who joins while their "Building" value is still "true", ignoring case.
     * Utils.removeWarpBuilding gets the player's UUID string first; then the game mode is set to
     * SURVIVAL and the player inventory and both halves of the open view are emptied, so no
     * build-mode items remain in normal play. A missing value, or any value other than "true",
     * leaves the player untouched.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(final PlayerJoinEvent event) {
        // Each nested check guards the next lookup: first the parent section, then this player's
        // section, then a non-null Building string. Because of that order, equalsIgnoreCase is
        // never called on null.
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + event.getPlayer().getUniqueId().toString()) != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + event.getPlayer().getUniqueId().toString() + ".Building") != null) {
                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + event.getPlayer().getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                        World world = Bukkit.getWorld("PlayerWarps-World");
                        world.getSpawnLocation();
                        // The UUID is passed in string form, the same key form that every
                        // "Warps-Created-By" path in this class uses.
                        Utils.removeWarpBuilding(event.getPlayer().getUniqueId().toString());
                        event.getPlayer().setGameMode(GameMode.SURVIVAL);
                        event.getPlayer().getInventory().clear();
                        event.getPlayer().getInventory().clear();
                        // Besides the player inventory, both halves of the currently open view are
                        // cleared. This also empties the top inventory of any container or menu
                        // the player has open at that moment.
                        event.getPlayer().getOpenInventory().getBottomInventory().clear();
                        event.getPlayer().getOpenInventory().getTopInventory().clear();
                    }
                }
            }
        }
    }

    /**
     * Mirrors onJoin for the quit event, with the same checks and the same cleanup in the same
     * order. The same teardown therefore runs whether the player leaves or comes back. A change to
     * one of these two handlers usually needs the same change in the other.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onLeave(final PlayerQuitEvent event) {
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + event.getPlayer().getUniqueId().toString()) != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + event.getPlayer().getUniqueId().toString() + ".Building") != null) {
                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + event.getPlayer().getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                        World world = Bukkit.getWorld("PlayerWarps-World");
                        world.getSpawnLocation();
                        Utils.removeWarpBuilding(event.getPlayer().getUniqueId().toString());
                        event.getPlayer().setGameMode(GameMode.SURVIVAL);
                        event.getPlayer().getInventory().clear();
                        event.getPlayer().getInventory().clear();
                        event.getPlayer().getOpenInventory().getBottomInventory().clear();
                        event.getPlayer().getOpenInventory().getTopInventory().clear();
                    }
                }
            }
        }
    }

    /**
     * Keeps joining players out of other owners' warp zones while those owners are building. It
     * runs only for a joining player who has a "Warps-Created-By" section of their own; a player
     * without a warp of their own is never checked here. It then walks every owner key and, for
     * each owner who is building, tests the joiner's position against that owner's zone.
     */
    @EventHandler
    public void onJoinInsideBuildingWarp(final PlayerJoinEvent event) {
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + event.getPlayer().getUniqueId().toString()) != null) {
                // getKeys(false) returns only the direct children, one UUID string per warp owner.
                // Nested keys such as xb or Building are not included.
                Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
                for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                    // Every direct child key of "Warps-Created-By" must be a valid UUID string.
                    // UUID.fromString throws IllegalArgumentException on anything else, which ends
                    // this handler for the current join.
                    UUID uuid = UUID.fromString(it.next());
                    OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
                    // An owner's zone is enforced only while that owner is building, that is while
                    // their Building value is "true" ignoring case. Zones of owners who are not
                    // building stay open to joining players.
                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString()) != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                        // The body runs once for each player currently in the world
                        // "PlayerWarps-World" and tests the joining player every time. When that
                        // world holds nobody, the zone check does not run at all.
                        for (Player players : Bukkit.getWorld("PlayerWarps-World").getPlayers()) {
                            // The xb, yb, zb and worldnameB keys must all be present before the
                            // warp location is read.
                            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + uuid.toString()) != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".xb") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".yb") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".zb") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".worldnameB") != null) {
                                // Utils.getPlayerWarpLocation gets the owner's UUID string. The x
                                // coordinate of the returned location anchors the zone bounds
                                // computed on the next two lines.
                                Location loc = Utils.getPlayerWarpLocation(player.getUniqueId().toString());
                                // Worked example: with the warp at block x 100, bottomBlockX is
                                // 100 - 44 + 69 = 125 and topBlockX is 100 + 20 - 69 = 51. The
                                // first x bound handed to Zone.contains is therefore the larger
                                // one. The constants -7 and 66 fill the remaining two bounds.
                                int bottomBlockX = loc.getBlockX() - 44 + 69;
                                int topBlockX = loc.getBlockX() + 20 - 69;
                                // A joining player other than the warp's owner found inside that
                                // owner's zone is sent to the spawn of the world named by
                                // "Main-world".
                                if (!event.getPlayer().getUniqueId().equals(player.getUniqueId()) && (Zone.contains(event.getPlayer().getLocation(), bottomBlockX, topBlockX, -7, 66))) {
                                    // Bukkit.getWorld returns null when no loaded world has the
                                    // name stored in "Main-world". That config value must name a
                                    // loaded world for this teleport to reach its spawn.
                                    event.getPlayer().teleport(Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")).getSpawnLocation());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Protects a player who is building their warp. Fall damage is simply cancelled. Void damage
     * is cancelled and the player is moved back to the location Utils.getPlayerWarpLocation
     * returns for them. All other causes pass through this handler untouched, although
     * onDamageInSafeZone may still cancel them. Here contains() tests the player's path, so any
     * value stored there is enough to reach the Building check.
     */
    @EventHandler
    public void onDamage(final EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
                if (PlayerWarps.get().getCustomData().contains("Warps-Created-By." + player.getUniqueId().toString())) {
                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building") != null) {
                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                            if (event.getCause() == EntityDamageEvent.DamageCause.FALL) {
                                event.setCancelled(true);
                            } else if (event.getCause() == EntityDamageEvent.DamageCause.VOID) {
                                event.setCancelled(true);
                                Location loc = Utils.getPlayerWarpLocation(player.getUniqueId().toString());
                                player.teleport(loc);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * While a player is building, every command is cancelled with a message unless its first word
     * is the "warpcreate" command or one of its aliases, or it matches an entry in
     * "command-whitelist". Before matching, the message is normalised: trailing spaces are
     * dropped, the leading slash is removed and an optional "<plugin name>:" prefix is stripped.
     */
    @EventHandler
    public void onCommand(final PlayerCommandPreprocessEvent event) {
        final Player p = event.getPlayer();
        // The parent "Warps-Created-By" section is not checked first here. Asking for the player's
        // own section path is enough, because a missing parent makes that lookup return null as
        // well.
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + event.getPlayer().getUniqueId().toString()) != null) {
            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building") != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                    String plname = PlayerWarps.get().getDescription().getName()
                            .toLowerCase();
                    // Splitting on single spaces and appending a space after each piece rebuilds
                    // the message, and StringUtils.chop then removes the final space. String.split
                    // drops trailing empty pieces, so trailing spaces vanish: "/spawn   " becomes
                    // "/spawn". Runs of inner spaces survive: "/a  b" yields an empty middle piece
                    // and comes back as "/a  b".
                    String commandText = "";
                    for (int i = 0; i < event.getMessage().split(" ").length; i++) {
                        final String arg = event.getMessage().split(" ")[i] + " ";
                        commandText += arg;
                    }
                    String cmd = StringUtils.chop(commandText);

                    // A message made only of spaces splits into no pieces and leaves an empty
                    // string after chop. The handler then returns and leaves the event as it is.
                    if (cmd.isEmpty()) {
                        return;
                    }

                    // Drops the first character, normally the slash, so "/warpcreate info" becomes
                    // "warpcreate info". A message that was just "/" becomes empty here, and its
                    // first word is then the empty string.
                    cmd = cmd.substring(1);

                    // The plugin's name is lowercased before the test. If that name were "pw",
                    // then "pw:warpcreate list" becomes "warpcreate list", because cutting length
                    // plus one characters removes the colon as well.
                    if (cmd.startsWith(plname + ":")) {
                        cmd = cmd.substring(plname.length() + 1);
                    }

                    // Only the first word of cmd is compared with this command's name and aliases,
                    // ignoring case, so arguments after it make no difference. For example,
                    // "warpcreate anything else" is allowed while building.
                    PluginCommand command = PlayerWarps.get().getCommand("warpcreate");
                    boolean match = command.getName().equalsIgnoreCase(cmd.split(" ")[0]);
                    List<String> commands = PlayerWarps.get().getCustomData().getStringList("command-whitelist");

                    // The alias and whitelist loops run only when the first word is not the
                    // command name itself. match only ever changes from false to true inside them,
                    // so the order of the two loops does not change the outcome.
                    if (!match) {
                        for (String alias : command.getAliases()) {
                            if (cmd.split(" ")[0].equalsIgnoreCase(alias)) {
                                match = true;
                                break;
                            }
                        }
                        for (int i = 0; i < commands.size(); i++) {
                            String commandName = commands.get(i);
                            // A whitelist entry may span several words. It matches when cmd equals
                            // it ignoring case, or when cmd starts with the entry followed by a
                            // space. With the entry "msg", "msg bob hi" matches through
                            // regionMatches over the four characters "msg ", while "msgall" does
                            // not, because its fourth character is not a space.
                            if (cmd.equalsIgnoreCase(commandName) || cmd.regionMatches(true, 0, commandName + " ", 0, commandName.length() + 1)) {
                                match = true;
                                break;
                            }
                        }
                    }
                    // A cancelled PlayerCommandPreprocessEvent is never dispatched as a command,
                    // so the player sees only this message.
                    if (!match) {
                        event.setCancelled(true);
                        Utils.sendMessage(event.getPlayer(), "&cYou're cannot use this command while creating a playerwarp.");
                    }
                }
            }
        }
    }

    /**
     * Handles clicks on blocks. For a building player, chests, ender chests and trapped chests are
     * blocked. Every beacon click is cancelled. For a warp owner standing inside their own zone, a
     * beacon click opens the editing panel when Building is anything but "false" (including
     * missing), or the idle panel when it is "false" ignoring case. A click that hits no block
     * ends at the first check.
     */
    @EventHandler
    public void onInteract(final PlayerInteractEvent event) {
        Player p = event.getPlayer();
        if (event.getClickedBlock() == null) {
            return;
        }
        // The container branch does not return, so the beacon test below is still evaluated. Both
        // branches cannot apply to one block, since a block has a single type.
        if (event.getClickedBlock().getType() == Material.CHEST || event.getClickedBlock().getType() == Material.ENDER_CHEST || event.getClickedBlock().getType() == Material.TRAPPED_CHEST) {
            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + p.getUniqueId().toString()) != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building") != null) {
                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                        event.setCancelled(true);
                        Utils.sendMessage(p, "&cYou cannot open containers inside of a playerwarp.");
                    }
                }
            }
        }
        // The cancel comes before any ownership check, so no player can use a beacon normally
        // anywhere. A player without a "Warps-Created-By" section just gets no reply.
        if (event.getClickedBlock().getType() == Material.BEACON) {
            event.setCancelled(true);
            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + p.getUniqueId().toString()) != null) {
                    // A null warp location is treated like standing outside the zone and gets the
                    // same message.
                    if (Utils.getPlayerWarpLocation(p.getUniqueId().toString()) == null) {
                        Utils.sendMessage(p, "&cYou must be the owner of this warp create to access the control panel.");
                        return;
                    }
                    // loc is captured by the wall-submenu close listeners below. Both submenus
                    // therefore rebuild walls around the warp location read when the panel opened,
                    // not when the submenu closes.
                    Location loc = Utils.getPlayerWarpLocation(p.getUniqueId().toString());
                    int bottomBlockX = loc.getBlockX() - 44 + 69;
                    int topBlockX = loc.getBlockX() + 20 - 69;
                    // The panel opens only when the player is inside the zone of their own warp,
                    // using the same x + 25 and x - 49 bounds as onJoinInsideBuildingWarp.
                    if (!(Zone.contains(p.getLocation(), bottomBlockX, topBlockX, -7, 66))) {
                        Utils.sendMessage(p, "&cYou must be the owner of this warp create to access the control panel.");
                        return;
                    } else {
                        // Picks the panel. A missing Building value, or any value other than
                        // "false", builds the editing panel in this block and returns. Only
                        // "false", ignoring case, falls through to the idle panel after it. For
                        // example, Building "true" opens the editing panel and "False" opens the
                        // idle one.
                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building") == null || !(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Building").equalsIgnoreCase("false"))) {
                            // The panel and its buttons are new objects on every beacon click.
                            // Their listeners capture this player p and this loc, so two players'
                            // panels never share state.
                            final PaginatedGUICP controlPanel = new PaginatedGUICP("Warp Create: Control Panel");
                            // The filler pane has data value 15 and a blank name, and its listener
                            // only cancels the click, so the pane cannot be taken. The same
                            // GUIButton instance is placed in many slots of both menus.
                            final GUIButton glassPane = new GUIButton(ItemBuilder.start(Material.STAINED_GLASS_PANE).data((short) 15).name(" ").build());
                            glassPane.setListener(event1 -> {
                                event1.setCancelled(true);
                            });
                            // Slots 0 to 9 are set directly, the addButton calls that follow place
                            // the remaining buttons without naming a slot, and slots 17 to 26 are
                            // filled with panes at the end.
                            for (int i = 0; i < 10; i++) {
                                controlPanel.setButton(i, glassPane);
                            }
                            List<String> infoLore = new ArrayList<>();
                            // Approved is shown only when "Need-Approval" is "false", ignoring
                            // case. A missing value and any other value both show Unapproved.
                            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Need-Approval") != null) {
                                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Need-Approval").equalsIgnoreCase("false")) {
                                    infoLore.add("&7Status: &aApproved");
                                } else {
                                    infoLore.add("&7Status: &cUnapproved");
                                }
                            } else {
                                infoLore.add("&7Status: &cUnapproved");
                            }
                            // A zero balance is shown as "0s" instead of going through
                            // Utils.formatSeconds. Any other value is formatted by formatSeconds.
                            if (Utils.getEditTime(p.getUniqueId().toString()) != 0) {
                                infoLore.add("&7Banked Edit Time: &f" + Utils.formatSeconds(Utils.getEditTime(p.getUniqueId().toString())));
                            } else {
                                infoLore.add("&7Banked Edit Time: &f" + Utils.getEditTime(p.getUniqueId().toString()) + "s");
                            }
                            final GUIButton info = new GUIButton(ItemBuilder.start(Material.PAPER).name("&a&lInformation").lore(infoLore).build());
                            info.setListener(event2 -> {
                                event2.setCancelled(true);
                            });
                            controlPanel.addButton(info);
                            controlPanel.addButton(glassPane);

                            List<String> spawnRoomWallsLore = new ArrayList<>();
                            spawnRoomWallsLore.add("&7Change what the wall material composition");
                            spawnRoomWallsLore.add("&7of your warp are made out of.");
                            spawnRoomWallsLore.add("");
                            spawnRoomWallsLore.add("&a[Left click to edit Spawn Room walls]");
                            final GUIButton editSpawnRoomWalls = new GUIButton(ItemBuilder.start(Material.BRICK).name("&e&lEdit Spawn Room Walls").lore(spawnRoomWallsLore).build());
                            editSpawnRoomWalls.setListener(event4 -> {
                                event4.setCancelled(true);
                                // Every click on this button is cancelled, but the submenu opens
                                // only when the raw slot is below the top inventory's size,
                                // meaning the click landed in the panel itself. Clicks with the
                                // raw slot in the player's own inventory area are ignored.
                                if (event4.getRawSlot() < event4.getInventory().getSize()) {
                                    // A fresh submenu is built on every click. The wall choices
                                    // therefore start again from the layout set up here, not from
                                    // the picks made in an earlier submenu.
                                    final PaginatedGUIAllPages controlPanelSR = new PaginatedGUIAllPages("Warp Create Walls: Spawn Room");
                                    // This entry makes onWallBlockPick treat inventory clicks as
                                    // wall-block picks. It is removed again when the submenu
                                    // closes.
                                    PaginatedGUI.inSubMenu.put(p, true);
                                    for (int i = 0; i < 4; i++) {
                                        controlPanelSR.setButton(i, glassPane);
                                    }
                                    GUIButton paper = new GUIButton(ItemBuilder.start(Material.PAPER).build());
                                    paper.setListener(e -> {
                                        e.setCancelled(true);
                                    });
                                    controlPanelSR.addButton(paper);
                                    for (int i = 0; i < 19; i++) {
                                        controlPanelSR.setButton(i, glassPane);
                                    }
                                    List<String> blockLore = new ArrayList<>();
                                    blockLore.add("&7Click another block in your inventory");
                                    blockLore.add("&7to change the composition.");
                                    blockLore.add("");
                                    blockLore.add("&c[Click to remove first block and move down one]");
                                    // GLASS is the default first wall block. In this spawn-room
                                    // submenu its own listener only cancels the click. After each
                                    // accepted pick, onWallBlockPick gives whatever button sits in
                                    // slot 19 the remove-and-shift listener.
                                    GUIButton glass = new GUIButton(ItemBuilder.start(Material.GLASS).lore(blockLore).build());
                                    glass.setListener(e2 -> {
                                        e2.setCancelled(true);
                                    });
                                    controlPanelSR.addButton(glass);
                                    // Panes occupy slots 26 to 35, which leaves 19 to 25 as the
                                    // seven places for wall blocks. These are the same seven slots
                                    // that onWallBlockPick fills and the close listener reads.
                                    for (int i = 26; i < 36; i++) {
                                        controlPanelSR.setButton(i, glassPane);
                                    }
                                    // Runs when the submenu is closed for any reason. The work is
                                    // scheduled one tick later so that the control panel reopens
                                    // after the close has finished, not while it is still being
                                    // handled.
                                    controlPanelSR.setCloseListener(e1 -> {
                                        Bukkit.getScheduler().runTaskLater(PlayerWarps.get(), new Runnable() {
                                            @Override
                                            public void run() {
                                                // Reads the chosen blocks from slot 19 onward and
                                                // stops at the first empty slot, so the order of the
                                                // slots is the order passed to generateCubeFromItems. Slot
                                                // 19 must always hold a button. Lore is stripped
                                                // from the items before they are used.
                                                ItemStack block1 = controlPanelSR.getButton(19).getItem();
                                                ItemStack[] blocks = {block1};
                                                ItemMeta meta = block1.getItemMeta();
                                                meta.setLore(null);
                                                block1.setItemMeta(meta);
                                                if (controlPanelSR.getButton(20) != null) {
                                                    ItemStack block2 = controlPanelSR.getButton(20).getItem();
                                                    ItemMeta meta1 = block2.getItemMeta();
                                                    meta1.setLore(null);
                                                    block2.setItemMeta(meta1);
                                                    blocks = new ItemStack[]{block1, block2};
                                                    if (controlPanelSR.getButton(21) != null) {
                                                        ItemStack block3 = controlPanelSR.getButton(21).getItem();
                                                        ItemMeta meta2 = block3.getItemMeta();
                                                        meta2.setLore(null);
                                                        block3.setItemMeta(meta2);
                                                        blocks = new ItemStack[]{block1, block2, block3};
                                                        if (controlPanelSR.getButton(22) != null) {
                                                            ItemStack block4 = controlPanelSR.getButton(22).getItem();
                                                            ItemMeta meta3 = block4.getItemMeta();
                                                            meta3.setLore(null);
                                                            block4.setItemMeta(meta3);
                                                            blocks = new ItemStack[]{block1, block2, block3, block4};
                                                            if (controlPanelSR.getButton(23) != null) {
                                                                ItemStack block5 = controlPanelSR.getButton(23).getItem();
                                                                ItemMeta meta4 = block5.getItemMeta();
                                                                meta4.setLore(null);
                                                                block5.setItemMeta(meta4);
                                                                blocks = new ItemStack[]{block1, block2, block3, block4, block5};
                                                                if (controlPanelSR.getButton(24) != null) {
                                                                    ItemStack block6 = controlPanelSR.getButton(24).getItem();
                                                                    ItemMeta meta5 = block6.getItemMeta();
                                                                    meta5.setLore(null);
                                                                    block6.setItemMeta(meta5);
                                                                    blocks = new ItemStack[]{block1, block2, block3, block4, block5, block6};
                                                                    if (controlPanelSR.getButton(25) != null) {
                                                                        ItemStack block7 = controlPanelSR.getButton(25).getItem();
                                                                        ItemMeta meta6 = block7.getItemMeta();
                                                                        meta6.setLore(null);
                                                                        block7.setItemMeta(meta6);
                                                                        blocks = new ItemStack[]{block1, block2, block3, block4, block5, block6, block7};
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The walls are rebuilt from an origin at loc
                                                // shifted by -24.5 on x and -15 on y, and by +2.5 on
                                                // z, since subtracting -2.5 adds it. With the warp
                                                // at (100, 64, 200) the origin is (75.5, 49, 202.5).
                                                // clone() leaves loc itself unchanged for later
                                                // closes. This spawn-room call fills the second int
                                                // array and leaves the first empty; the warp-room
                                                // call does the reverse, and every other argument
                                                // matches.
                                                PlayerWarps.getWarpBox().generateCubeFromItems(loc.clone().subtract(24.5, 15, -2.5), new int[0], new int[]{9, 8, 7}, new int[]{7, 6, 0}, new int[0], new int[]{7, 1, 6}, blocks, Material.GLOWSTONE, Material.AIR, Material.GRASS, Material.STONE, Material.BEACON);
                                                // Removing the entry makes onWallBlockPick stop
                                                // treating the player's clicks as wall picks.
                                                if (PaginatedGUI.inSubMenu.get(p) == true) {
                                                    PaginatedGUI.inSubMenu.remove(p);
                                                }
                                                // Whatever view is open is closed and the control
                                                // panel is shown again. It is the same controlPanel
                                                // object built at the beacon click, so its
                                                // Information lore still shows the values read at
                                                // that time.
                                                if (p.getOpenInventory() != null) {
                                                    p.closeInventory();
                                                }
                                                p.openInventory(controlPanel.getInventory());
                                                Utils.sendMessage(p, "&e&lWarp Create &aSpawn room walls have been updated!");
                                            }
                                        }, 1L);
                                    });
                                    // The control panel is closed before the submenu opens in its
                                    // place.
                                    if (p.getOpenInventory() != null) {
                                        p.closeInventory();
                                    }
                                    p.openInventory(controlPanelSR.getInventory());
                                }
                            });
                            controlPanel.addButton(editSpawnRoomWalls);
                            controlPanel.addButton(glassPane);
                            List<String> warpRoomWallsLore = new ArrayList<>();
                            warpRoomWallsLore.add("&7Change what the wall material composition");
                            warpRoomWallsLore.add("&7of your warp are made out of.");
                            warpRoomWallsLore.add("");
                            warpRoomWallsLore.add("&a[Left click to edit Warp Room walls]");
                            final GUIButton editWarpRoomWalls = new GUIButton(ItemBuilder.start(Material.BRICK).name("&e&lEdit Warp Room Walls").lore(warpRoomWallsLore).build());
                            // Builds the same kind of submenu as the spawn-room button, with two
                            // differences. Here the default GLASS button already has the
                            // remove-first-and-shift listener. On close, the first int array
                            // passed to generateCubeFromItems is filled instead of the second.
                            editWarpRoomWalls.setListener(event4 -> {
                                event4.setCancelled(true);
                                if (event4.getRawSlot() < event4.getInventory().getSize()) {
                                    final PaginatedGUIAllPages controlPanelWR = new PaginatedGUIAllPages("Warp Create Walls: Warp Room");
                                    PaginatedGUI.inSubMenu.put(p, true);
                                    for (int i = 0; i < 4; i++) {
                                        controlPanelWR.setButton(i, glassPane);
                                    }
                                    GUIButton paper = new GUIButton(ItemBuilder.start(Material.PAPER).build());
                                    paper.setListener(e -> {
                                        e.setCancelled(true);
                                    });
                                    controlPanelWR.addButton(paper);
                                    for (int i = 0; i < 19; i++) {
                                        controlPanelWR.setButton(i, glassPane);
                                    }
                                    List<String> blockLore = new ArrayList<>();
                                    blockLore.add("&7Click another block in your inventory");
                                    blockLore.add("&7to change the composition.");
                                    blockLore.add("");
                                    blockLore.add("&c[Click to remove first block and move down one]");
                                    GUIButton glass = new GUIButton(ItemBuilder.start(Material.GLASS).lore(blockLore).build());
                                    glass.setListener(e2 -> {
                                        e2.setCancelled(true);
                                        // Removing the first block is refused when slot 20 is
                                        // empty, which keeps one block in slot 19 for the close
                                        // listener. Otherwise slot 19 is dropped and each
                                        // following button moves down one slot, stopping at the
                                        // first empty slot. With A, B and C in slots 19 to 21, the
                                        // result is B in 19, C in 20 and 21 empty.
                                        if (controlPanelWR.getButton(20) != null) {
                                            controlPanelWR.removeButton(19);
                                            GUIButton item1 = controlPanelWR.getButton(20);
                                            controlPanelWR.removeButton(20);
                                            controlPanelWR.setButton(19, item1);
                                            if (controlPanelWR.getButton(21) != null) {
                                                GUIButton item2 = controlPanelWR.getButton(21);
                                                controlPanelWR.removeButton(21);
                                                controlPanelWR.setButton(20, item2);
                                                if (controlPanelWR.getButton(22) != null) {
                                                    GUIButton item3 = controlPanelWR.getButton(22);
                                                    controlPanelWR.removeButton(22);
                                                    controlPanelWR.setButton(21, item3);
                                                    if (controlPanelWR.getButton(23) != null) {
                                                        GUIButton item4 = controlPanelWR.getButton(23);
                                                        controlPanelWR.removeButton(23);
                                                        controlPanelWR.setButton(22, item4);
                                                        if (controlPanelWR.getButton(24) != null) {
                                                            GUIButton item5 = controlPanelWR.getButton(24);
                                                            controlPanelWR.removeButton(24);
                                                            controlPanelWR.setButton(23, item5);
                                                            if (controlPanelWR.getButton(25) != null) {
                                                                GUIButton item6 = controlPanelWR.getButton(25);
                                                                controlPanelWR.removeButton(25);
                                                                controlPanelWR.setButton(24, item6);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            Utils.sendMessage(p, "&cYou cannot remove this as there has to be at least 1 block selected.");
                                        }
                                    });
                                    controlPanelWR.addButton(glass);
                                    for (int i = 26; i < 36; i++) {
                                        controlPanelWR.setButton(i, glassPane);
                                    }
                                    // Same deferred rebuild as the spawn-room close listener: it
                                    // reads slots 19 upward until the first empty slot and strips
                                    // the lore from each item before use.
                                    controlPanelWR.setCloseListener(e1 -> {
                                        Bukkit.getScheduler().runTaskLater(PlayerWarps.get(), new Runnable() {
                                            @Override
                                            public void run() {
                                                ItemStack block1 = controlPanelWR.getButton(19).getItem();
                                                ItemStack[] blocks = {block1};
                                                ItemMeta meta = block1.getItemMeta();
                                                meta.setLore(null);
                                                block1.setItemMeta(meta);
                                                if (controlPanelWR.getButton(20) != null) {
                                                    ItemStack block2 = controlPanelWR.getButton(20).getItem();
                                                    ItemMeta meta1 = block2.getItemMeta();
                                                    meta1.setLore(null);
                                                    block2.setItemMeta(meta1);
                                                    blocks = new ItemStack[]{block1, block2};
                                                    if (controlPanelWR.getButton(21) != null) {
                                                        ItemStack block3 = controlPanelWR.getButton(21).getItem();
                                                        ItemMeta meta2 = block3.getItemMeta();
                                                        meta2.setLore(null);
                                                        block3.setItemMeta(meta2);
                                                        blocks = new ItemStack[]{block1, block2, block3};
                                                        if (controlPanelWR.getButton(22) != null) {
                                                            ItemStack block4 = controlPanelWR.getButton(22).getItem();
                                                            ItemMeta meta3 = block4.getItemMeta();
                                                            meta3.setLore(null);
                                                            block4.setItemMeta(meta3);
                                                            blocks = new ItemStack[]{block1, block2, block3, block4};
                                                            if (controlPanelWR.getButton(23) != null) {
                                                                ItemStack block5 = controlPanelWR.getButton(23).getItem();
                                                                ItemMeta meta4 = block5.getItemMeta();
                                                                meta4.setLore(null);
                                                                block5.setItemMeta(meta4);
                                                                blocks = new ItemStack[]{block1, block2, block3, block4, block5};
                                                                if (controlPanelWR.getButton(24) != null) {
                                                                    ItemStack block6 = controlPanelWR.getButton(24).getItem();
                                                                    ItemMeta meta5 = block6.getItemMeta();
                                                                    meta5.setLore(null);
                                                                    block6.setItemMeta(meta5);
                                                                    blocks = new ItemStack[]{block1, block2, block3, block4, block5, block6};
                                                                    if (controlPanelWR.getButton(25) != null) {
                                                                        ItemStack block7 = controlPanelWR.getButton(25).getItem();
                                                                        ItemMeta meta6 = block7.getItemMeta();
                                                                        meta6.setLore(null);
                                                                        block7.setItemMeta(meta6);
                                                                        blocks = new ItemStack[]{block1, block2, block3, block4, block5, block6, block7};
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }


                                                // Same origin offset as the spawn-room rebuild. Only
                                                // the int arrays differ: the first is now {49, 58,
                                                // 49} and the second is empty.
                                                PlayerWarps.getWarpBox().generateCubeFromItems(loc.clone().subtract(24.5, 15, -2.5), new int[]{49, 58, 49}, new int[0], new int[]{7, 6, 0}, new int[0], new int[]{7, 1, 6}, blocks, Material.GLOWSTONE, Material.AIR, Material.GRASS, Material.STONE, Material.BEACON);
                                                if (PaginatedGUI.inSubMenu.get(p) == true) {
                                                    PaginatedGUI.inSubMenu.remove(p);
                                                }
                                                if (p.getOpenInventory() != null) {
                                                    p.closeInventory();
                                                }
                                                p.openInventory(controlPanel.getInventory());
                                                Utils.sendMessage(p, "&e&lWarp Create &aWarp room walls have been updated!");
                                            }
                                        }, 1L);
                                    });
                                    if (p.getOpenInventory() != null) {
                                        p.closeInventory();
                                    }
                                    p.openInventory(controlPanelWR.getInventory());
                                }
                            });
                            controlPanel.addButton(editWarpRoomWalls);
                            controlPanel.addButton(glassPane);
                            List<String> editWarpLore = new ArrayList<>();
                            editWarpLore.add("");
                            editWarpLore.add("&7This will make it so you stop editing your warp,");
                            editWarpLore.add("&7and it will withdraw however much time you've used,");
                            editWarpLore.add("&7and store the remaining time for further use.");
                            editWarpLore.add("");
                            editWarpLore.add("&a[Click to stop editing your warp]");
                            // Stop Editing: for a click inside the panel, it closes the view,
                            // clears the inventory, the armour and both halves of the open view,
                            // sets SURVIVAL mode and calls Utils.removeWarpBuilding with the
                            // player's UUID string. No edit-time value is read or written in this
                            // listener itself.
                            final GUIButton editWarp = new GUIButton(ItemBuilder.start(Material.BOOK_AND_QUILL).name("&e&lStop Editing").lore(editWarpLore).build());
                            editWarp.setListener(event5 -> {
                                event5.setCancelled(true);
                                if (event5.getRawSlot() < event5.getInventory().getSize()) {
                                    if (p.getOpenInventory() != null) {
                                        p.closeInventory();
                                    }
                                    // The inventory and armour are cleared before
                                    // Utils.removeWarpBuilding runs, so build-mode items are
                                    // already gone when that call is made.
                                    p.getInventory().clear();
                                    p.getInventory().setArmorContents(null);
                                    p.getOpenInventory().getTopInventory().clear();
                                    p.getOpenInventory().getBottomInventory().clear();
                                    p.setGameMode(GameMode.SURVIVAL);
                                    p.setGameMode(GameMode.SURVIVAL);
                                    p.setGameMode(GameMode.SURVIVAL);
                                    Utils.removeWarpBuilding(p.getUniqueId().toString());
                                }
                            });
                            controlPanel.addButton(editWarp);


                            // Panes fill slots 17 to 26 after the buttons are added, the same
                            // range the idle panel fills.
                            for (int i = 17; i < 27; i++) {
                                controlPanel.setButton(i, glassPane);
                            }
                            p.openInventory(controlPanel.getInventory());
                            return;
                        }
                        // The idle panel, for a player whose Building value is "false". It shows
                        // status and banked time, the transaction log, and an Edit Warp button
                        // that starts a new session when edit time is available.
                        final PaginatedGUICP controlPanel = new PaginatedGUICP("Warp Create: Control Panel");
                        final GUIButton glassPane = new GUIButton(ItemBuilder.start(Material.STAINED_GLASS_PANE).data((short) 15).name(" ").build());
                        glassPane.setListener(event1 -> {
                            event1.setCancelled(true);
                        });
                        for (int i = 0; i < 10; i++) {
                            controlPanel.setButton(i, glassPane);
                        }
                        List<String> infoLore = new ArrayList<>();
                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Need-Approval") != null) {
                            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + ".Need-Approval").equalsIgnoreCase("false")) {
                                infoLore.add("&7Status: &aApproved");
                            } else {
                                infoLore.add("&7Status: &cUnapproved");
                            }
                        } else {
                            infoLore.add("&7Status: &cUnapproved");
                        }
                        if (Utils.getEditTime(p.getUniqueId().toString()) != 0) {
                            infoLore.add("&7Banked Edit Time: &f" + Utils.formatSeconds(Utils.getEditTime(p.getUniqueId().toString())));
                        } else {
                            infoLore.add("&7Banked Edit Time: &f" + Utils.getEditTime(p.getUniqueId().toString()) + "s");
                        }
                        final GUIButton info = new GUIButton(ItemBuilder.start(Material.PAPER).name("&a&lInformation").lore(infoLore).build());
                        info.setListener(event2 -> {
                            event2.setCancelled(true);
                        });
                        controlPanel.addButton(info);
                        // Slots 11 to 14 become panes right after the Information button, whereas
                        // the editing panel adds single panes between its buttons.
                        for (int i = 11; i < 15; i++) {
                            controlPanel.setButton(i, glassPane);
                        }
                        List<String> transactionsLore = new ArrayList<>();
                        transactionsLore.add("&7The last 10 time transactions of your warp,");
                        transactionsLore.add("&7this is sorted latest to oldest.");
                        // Utils.getTransactions decides whether the log is shown. When it returns
                        // true, each entry of "Warp-Edit-Transactions.<uuid>" is listed in stored
                        // order and numbered from 1, so count always equals i + 1. The list is
                        // read from the config again on every pass of the loop.
                        if (Utils.getTransactions(p.getUniqueId().toString())) {
                            transactionsLore.add("");
                            int count = 1;
                            for (int i = 0; i < PlayerWarps.get().getCustomData().getStringList("Warp-Edit-Transactions." + p.getUniqueId().toString()).size(); i++) {
                                transactionsLore.add("&e&l" + count + ") " + PlayerWarps.get().getCustomData().getStringList("Warp-Edit-Transactions." + p.getUniqueId().toString()).get(i));
                                count++;
                            }
                        }
                        final GUIButton transactions = new GUIButton(ItemBuilder.start(Material.EMPTY_MAP).name("&a&lTransactions").lore(transactionsLore).build());
                        transactions.setListener(event3 -> {
                            event3.setCancelled(true);
                        });
                        controlPanel.addButton(transactions);
                        List<String> editWarpLore = new ArrayList<>();
                        // The lore is chosen from the balance at the moment the panel is built.
                        // The click handler checks the balance again, so a panel left open after
                        // the time reaches zero still refuses to start editing.
                        if (Utils.getEditTime(p.getUniqueId().toString()) == 0) {
                            editWarpLore.add("");
                            editWarpLore.add("&7You currently cannot start editing your warp");
                            editWarpLore.add("&7as you have no edit time available.");
                            editWarpLore.add("");
                            editWarpLore.add("&c[You must have remaining time to edit your warp]");
                        } else {
                            editWarpLore.add("");
                            editWarpLore.add("&7This will allow you to enter edit mode on your warp.");
                            editWarpLore.add("&7Time Remaining: &f" + Utils.formatSeconds(Utils.getEditTime(p.getUniqueId().toString())));
                            editWarpLore.add("");
                            editWarpLore.add("&a[Click to start editing your warp]");
                        }
                        final GUIButton editWarp = new GUIButton(ItemBuilder.start(Material.BOOK_AND_QUILL).name("&a&lEdit Warp").lore(editWarpLore).build());
                        editWarp.setListener(event4 -> {
                            event4.setCancelled(true);
                            if (event4.getRawSlot() < event4.getInventory().getSize()) {
                                // With a zero balance the click stays cancelled and nothing else
                                // happens.
                                if (Utils.getEditTime(p.getUniqueId().toString()) == 0) {
                                    return;
                                }
                                if (p.getOpenInventory() != null) {
                                    p.closeInventory();
                                }
                                p.getInventory().clear();
                                // The inventory is cleared before WorldListener.createVoidWorld
                                // receives the player, the flag true and the current balance in
                                // seconds from Utils.getEditTime.
                                WorldListener.createVoidWorld(p, true, Utils.getEditTime(p.getUniqueId().toString()));
                            }
                        });
                        controlPanel.addButton(editWarp);


                        for (int i = 17; i < 27; i++) {
                            controlPanel.setButton(i, glassPane);
                        }
                        p.openInventory(controlPanel.getInventory());
                    }
                }
            }
        }
    }

    /**
     * Turns a click on an item into a new wall-block choice while a wall submenu is open. It acts
     * only when PaginatedGUI.inSubMenu holds the player, the top inventory's holder is a
     * PaginatedGUIAllPages and the player's Building value is "true". A valid pick goes into the
     * first free slot from 20 to 25 behind the first choice in slot 19, so at most seven blocks
     * can be chosen.
     */
    @EventHandler
    public void onWallBlockPick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        if (PaginatedGUI.inSubMenu.containsKey(player)) {
            if (event.getInventory().getHolder() != null) {
                if (event.getInventory().getHolder() instanceof PaginatedGUIAllPages) {
                    PaginatedGUIAllPages inventory = (PaginatedGUIAllPages) event.getInventory().getHolder();
                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + player.getUniqueId().toString()) != null) {
                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building") != null) {
                            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                                // An empty slot or air carries nothing to pick, so the click is
                                // left alone.
                                if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
                                    return;
                                }
                                // The names tested come from filterList. Material.getMaterial
                                // returns null for a name it does not know, and equals(null) is
                                // false, so such an entry never blocks anything.
                                if (PlayerWarps.get().getCustomData().getStringList("Blocked-Warp-Wall-Items") != null) {
                                    for (int i = 0; i < filterList.size(); i++) {
                                        String blacklisted = filterList.get(i);
                                        Material filter = Material.getMaterial(blacklisted);
                                        if (event.getCurrentItem().getType().equals(filter)) {
                                            Utils.sendMessage(player, "&cYou cannot use this item as a wall.");
                                            return;
                                        }
                                    }
                                    // A material passes if it is a solid block without gravity, or
                                    // STAINED_GLASS that is transparent, or one of GLASS,
                                    // GLOWSTONE, REDSTONE_LAMP_OFF, LEAVES and LEAVES_2. SAND is
                                    // solid but has gravity and is none of the exceptions, so it
                                    // is refused with the message.
                                    if (!(event.getCurrentItem().getType().isSolid()) || event.getCurrentItem().getType().hasGravity() || !(event.getCurrentItem().getType().isBlock())) {
                                        if (!(event.getCurrentItem().getType().isTransparent()) || event.getCurrentItem().getType() != Material.STAINED_GLASS) {
                                            if (!(event.getCurrentItem().getType() == Material.GLASS) && !(event.getCurrentItem().getType() == Material.GLOWSTONE) && !(event.getCurrentItem().getType() == Material.REDSTONE_LAMP_OFF) && !(event.getCurrentItem().getType() == Material.LEAVES) && !(event.getCurrentItem().getType() == Material.LEAVES_2)) {
                                                Utils.sendMessage(player, "&cYou cannot use this item as a wall.");
                                                return;
                                            }
                                        }
                                    }
                                    List<String> blockLore = new ArrayList<>();
                                    blockLore.add("&7Click another block in your inventory");
                                    blockLore.add("&7to change the composition.");
                                    blockLore.add("");
                                    blockLore.add("&c[Click to remove first block and move down one]");
                                    // The six buttons are identical, each built from the clicked
                                    // item's material and data value plus the instruction lore.
                                    // Only the button for the chosen slot gets a listener and is
                                    // placed.
                                    GUIButton block1 = new GUIButton(ItemBuilder.start(event.getCurrentItem().getType()).data(event.getCurrentItem().getDurability()).lore(blockLore).build());
                                    GUIButton block2 = new GUIButton(ItemBuilder.start(event.getCurrentItem().getType()).data(event.getCurrentItem().getDurability()).lore(blockLore).build());
                                    GUIButton block3 = new GUIButton(ItemBuilder.start(event.getCurrentItem().getType()).data(event.getCurrentItem().getDurability()).lore(blockLore).build());
                                    GUIButton block4 = new GUIButton(ItemBuilder.start(event.getCurrentItem().getType()).data(event.getCurrentItem().getDurability()).lore(blockLore).build());
                                    GUIButton block5 = new GUIButton(ItemBuilder.start(event.getCurrentItem().getType()).data(event.getCurrentItem().getDurability()).lore(blockLore).build());
                                    GUIButton block6 = new GUIButton(ItemBuilder.start(event.getCurrentItem().getType()).data(event.getCurrentItem().getDurability()).lore(blockLore).build());
                                    // The pick goes to the first free slot from 20 up to 25, so
                                    // slots fill left to right in the order the blocks were
                                    // clicked. That order becomes the order passed to
                                    // generateCubeFromItems when the submenu closes.
                                    if (inventory.getButton(20) == null) {
                                        // Every placed button gets the same behaviour as slot 19:
                                        // clicking any chosen block removes the block in slot 19,
                                        // not the one clicked, and moves the rest down by one.
                                        block1.setListener(event1 -> {
                                            event1.setCancelled(true);
                                            if (inventory.getButton(20) != null) {
                                                inventory.removeButton(19);
                                                GUIButton item1 = inventory.getButton(20);
                                                inventory.removeButton(20);
                                                inventory.setButton(19, item1);
                                                if (inventory.getButton(21) != null) {
                                                    GUIButton item2 = inventory.getButton(21);
                                                    inventory.removeButton(21);
                                                    inventory.setButton(20, item2);
                                                    if (inventory.getButton(22) != null) {
                                                        GUIButton item3 = inventory.getButton(22);
                                                        inventory.removeButton(22);
                                                        inventory.setButton(21, item3);
                                                        if (inventory.getButton(23) != null) {
                                                            GUIButton item4 = inventory.getButton(23);
                                                            inventory.removeButton(23);
                                                            inventory.setButton(22, item4);
                                                            if (inventory.getButton(24) != null) {
                                                                GUIButton item5 = inventory.getButton(24);
                                                                inventory.removeButton(24);
                                                                inventory.setButton(23, item5);
                                                                if (inventory.getButton(25) != null) {
                                                                    GUIButton item6 = inventory.getButton(25);
                                                                    inventory.removeButton(25);
                                                                    inventory.setButton(24, item6);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Reached when slot 20 is empty, so only one block
                                                // remains. The message is sent only if the button
                                                // left in slot 19 is this one.
                                                if (inventory.getButton(19) == block1 && inventory.getButton(20) == null) {
                                                    Utils.sendMessage(player, "&cYou cannot remove this as their has to be at least 1 block selected.");
                                                }
                                            }
                                        });
                                        // The pick is placed only when the click was in the
                                        // player's own inventory, the bottom half of the view. A
                                        // click on an item inside the submenu passes every check
                                        // above without adding a block.
                                        if (event.getWhoClicked().getOpenInventory().getBottomInventory() == event.getClickedInventory()) {
                                            inventory.setButton(20, block1);
                                        }
                                    } else if (inventory.getButton(21) == null) {
                                        block2.setListener(event1 -> {
                                            event1.setCancelled(true);
                                            if (inventory.getButton(20) != null) {
                                                inventory.removeButton(19);
                                                GUIButton item1 = inventory.getButton(20);
                                                inventory.removeButton(20);
                                                inventory.setButton(19, item1);
                                                if (inventory.getButton(21) != null) {
                                                    GUIButton item2 = inventory.getButton(21);
                                                    inventory.removeButton(21);
                                                    inventory.setButton(20, item2);
                                                    if (inventory.getButton(22) != null) {
                                                        GUIButton item3 = inventory.getButton(22);
                                                        inventory.removeButton(22);
                                                        inventory.setButton(21, item3);
                                                        if (inventory.getButton(23) != null) {
                                                            GUIButton item4 = inventory.getButton(23);
                                                            inventory.removeButton(23);
                                                            inventory.setButton(22, item4);
                                                            if (inventory.getButton(24) != null) {
                                                                GUIButton item5 = inventory.getButton(24);
                                                                inventory.removeButton(24);
                                                                inventory.setButton(23, item5);
                                                                if (inventory.getButton(25) != null) {
                                                                    GUIButton item6 = inventory.getButton(25);
                                                                    inventory.removeButton(25);
                                                                    inventory.setButton(24, item6);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (inventory.getButton(19) == block2 && inventory.getButton(20) == null) {
                                                    Utils.sendMessage(player, "&cYou cannot remove this as their has to be at least 1 block selected.");
                                                }
                                            }
                                        });
                                        if (event.getWhoClicked().getOpenInventory().getBottomInventory() == event.getClickedInventory()) {
                                            inventory.setButton(21, block2);
                                        }
                                    } else if (inventory.getButton(22) == null) {
                                        block3.setListener(event1 -> {
                                            event1.setCancelled(true);
                                            if (inventory.getButton(20) != null) {
                                                inventory.removeButton(19);
                                                GUIButton item1 = inventory.getButton(20);
                                                inventory.removeButton(20);
                                                inventory.setButton(19, item1);
                                                if (inventory.getButton(21) != null) {
                                                    GUIButton item2 = inventory.getButton(21);
                                                    inventory.removeButton(21);
                                                    inventory.setButton(20, item2);
                                                    if (inventory.getButton(22) != null) {
                                                        GUIButton item3 = inventory.getButton(22);
                                                        inventory.removeButton(22);
                                                        inventory.setButton(21, item3);
                                                        if (inventory.getButton(23) != null) {
                                                            GUIButton item4 = inventory.getButton(23);
                                                            inventory.removeButton(23);
                                                            inventory.setButton(22, item4);
                                                            if (inventory.getButton(24) != null) {
                                                                GUIButton item5 = inventory.getButton(24);
                                                                inventory.removeButton(24);
                                                                inventory.setButton(23, item5);
                                                                if (inventory.getButton(25) != null) {
                                                                    GUIButton item6 = inventory.getButton(25);
                                                                    inventory.removeButton(25);
                                                                    inventory.setButton(24, item6);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (inventory.getButton(19) == block3 && inventory.getButton(20) == null) {
                                                    Utils.sendMessage(player, "&cYou cannot remove this as their has to be at least 1 block selected.");
                                                }
                                            }
                                        });
                                        if (event.getWhoClicked().getOpenInventory().getBottomInventory() == event.getClickedInventory()) {
                                            inventory.setButton(22, block3);
                                        }
                                    } else if (inventory.getButton(23) == null) {
                                        block4.setListener(event1 -> {
                                            event1.setCancelled(true);
                                            if (inventory.getButton(20) != null) {
                                                inventory.removeButton(19);
                                                GUIButton item1 = inventory.getButton(20);
                                                inventory.removeButton(20);
                                                inventory.setButton(19, item1);
                                                if (inventory.getButton(21) != null) {
                                                    GUIButton item2 = inventory.getButton(21);
                                                    inventory.removeButton(21);
                                                    inventory.setButton(20, item2);
                                                    if (inventory.getButton(22) != null) {
                                                        GUIButton item3 = inventory.getButton(22);
                                                        inventory.removeButton(22);
                                                        inventory.setButton(21, item3);
                                                        if (inventory.getButton(23) != null) {
                                                            GUIButton item4 = inventory.getButton(23);
                                                            inventory.removeButton(23);
                                                            inventory.setButton(22, item4);
                                                            if (inventory.getButton(24) != null) {
                                                                GUIButton item5 = inventory.getButton(24);
                                                                inventory.removeButton(24);
                                                                inventory.setButton(23, item5);
                                                                if (inventory.getButton(25) != null) {
                                                                    GUIButton item6 = inventory.getButton(25);
                                                                    inventory.removeButton(25);
                                                                    inventory.setButton(24, item6);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (inventory.getButton(19) == block4 && inventory.getButton(20) == null) {
                                                    Utils.sendMessage(player, "&cYou cannot remove this as their has to be at least 1 block selected.");
                                                }
                                            }
                                        });
                                        if (event.getWhoClicked().getOpenInventory().getBottomInventory() == event.getClickedInventory()) {
                                            inventory.setButton(23, block4);
                                        }
                                    } else if (inventory.getButton(24) == null) {
                                        block5.setListener(event1 -> {
                                            event1.setCancelled(true);
                                            if (inventory.getButton(20) != null) {
                                                inventory.removeButton(19);
                                                GUIButton item1 = inventory.getButton(20);
                                                inventory.removeButton(20);
                                                inventory.setButton(19, item1);
                                                if (inventory.getButton(21) != null) {
                                                    GUIButton item2 = inventory.getButton(21);
                                                    inventory.removeButton(21);
                                                    inventory.setButton(20, item2);
                                                    if (inventory.getButton(22) != null) {
                                                        GUIButton item3 = inventory.getButton(22);
                                                        inventory.removeButton(22);
                                                        inventory.setButton(21, item3);
                                                        if (inventory.getButton(23) != null) {
                                                            GUIButton item4 = inventory.getButton(23);
                                                            inventory.removeButton(23);
                                                            inventory.setButton(22, item4);
                                                            if (inventory.getButton(24) != null) {
                                                                GUIButton item5 = inventory.getButton(24);
                                                                inventory.removeButton(24);
                                                                inventory.setButton(23, item5);
                                                                if (inventory.getButton(25) != null) {
                                                                    GUIButton item6 = inventory.getButton(25);
                                                                    inventory.removeButton(25);
                                                                    inventory.setButton(24, item6);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (inventory.getButton(19) == block5 && inventory.getButton(20) == null) {
                                                    Utils.sendMessage(player, "&cYou cannot remove this as their has to be at least 1 block selected.");
                                                }
                                            }
                                        });
                                        if (event.getWhoClicked().getOpenInventory().getBottomInventory() == event.getClickedInventory()) {
                                            inventory.setButton(24, block5);
                                        }
                                    } else if (inventory.getButton(25) == null) {
                                        block6.setListener(event1 -> {
                                            event1.setCancelled(true);
                                            if (inventory.getButton(20) != null) {
                                                inventory.removeButton(19);
                                                GUIButton item1 = inventory.getButton(20);
                                                inventory.removeButton(20);
                                                inventory.setButton(19, item1);
                                                if (inventory.getButton(21) != null) {
                                                    GUIButton item2 = inventory.getButton(21);
                                                    inventory.removeButton(21);
                                                    inventory.setButton(20, item2);
                                                    if (inventory.getButton(22) != null) {
                                                        GUIButton item3 = inventory.getButton(22);
                                                        inventory.removeButton(22);
                                                        inventory.setButton(21, item3);
                                                        if (inventory.getButton(23) != null) {
                                                            GUIButton item4 = inventory.getButton(23);
                                                            inventory.removeButton(23);
                                                            inventory.setButton(22, item4);
                                                            if (inventory.getButton(24) != null) {
                                                                GUIButton item5 = inventory.getButton(24);
                                                                inventory.removeButton(24);
                                                                inventory.setButton(23, item5);
                                                                if (inventory.getButton(25) != null) {
                                                                    GUIButton item6 = inventory.getButton(25);
                                                                    inventory.removeButton(25);
                                                                    inventory.setButton(24, item6);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (inventory.getButton(19) == block6 && inventory.getButton(20) == null) {
                                                    Utils.sendMessage(player, "&cYou cannot remove this as their has to be at least 1 block selected.");
                                                }
                                            }
                                        });
                                        if (event.getWhoClicked().getOpenInventory().getBottomInventory() == event.getClickedInventory()) {
                                            inventory.setButton(25, block6);
                                        }
                                    } else {
                                        // Slots 20 to 25 are all filled, so seven blocks are
                                        // already chosen and this pick is refused.
                                        Utils.sendMessage(player, "&cYou have hit the limit of how many blocks can be used.");
                                    }
                                    // This runs after every pick that got past the material
                                    // checks, including a refused one. Whatever button now sits in
                                    // slot 19, the default GLASS or a shifted-down pick, is given
                                    // the remove-and-shift listener.
                                    GUIButton firstBlock = inventory.getButton(19);
                                    firstBlock.setListener(e2 -> {
                                        e2.setCancelled(true);
                                        if (inventory.getButton(20) != null) {
                                            inventory.removeButton(19);
                                            GUIButton item1 = inventory.getButton(20);
                                            inventory.removeButton(20);
                                            inventory.setButton(19, item1);
                                            if (inventory.getButton(21) != null) {
                                                GUIButton item2 = inventory.getButton(21);
                                                inventory.removeButton(21);
                                                inventory.setButton(20, item2);
                                                if (inventory.getButton(22) != null) {
                                                    GUIButton item3 = inventory.getButton(22);
                                                    inventory.removeButton(22);
                                                    inventory.setButton(21, item3);
                                                    if (inventory.getButton(23) != null) {
                                                        GUIButton item4 = inventory.getButton(23);
                                                        inventory.removeButton(23);
                                                        inventory.setButton(22, item4);
                                                        if (inventory.getButton(24) != null) {
                                                            GUIButton item5 = inventory.getButton(24);
                                                            inventory.removeButton(24);
                                                            inventory.setButton(23, item5);
                                                            if (inventory.getButton(25) != null) {
                                                                GUIButton item6 = inventory.getButton(25);
                                                                inventory.removeButton(25);
                                                                inventory.setButton(24, item6);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            Utils.sendMessage(player, "&cYou cannot remove this as there has to be at least 1 block selected.");
                                        }
                                    });
                                    inventory.refreshInventory(player);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Redeems a WarpCreate item. The held item needs String "WarpCreate" metadata holding a
     * duration such as "2h" and String "AntiDupe" metadata holding an id. A reference LAPIS_BLOCK
     * is rebuilt from those two values with the expected name and lore, and only an item equal to
     * it is redeemed. Each id can be redeemed once; a reused id runs the punishment command. A
     * redemption adds the duration as edit time, and a player without a warp also gets one.
     */
    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        String timeLength = "";
        String antiDupeString = "";
        // The reference item is given the same metadata, display name and lore lines, in the same
        // order, that a redeemable item must carry, so that the equality test further down can
        // succeed.
        ItemStack wcBlock = new ItemStack(Material.LAPIS_BLOCK);
        List<String> wcLore = new ArrayList<>();
        wcLore.add(Utils.replace("&3This is a WarpCreate."));
        wcLore.add(Utils.replace("&3WarpCreates allow the player with"));
        wcLore.add(Utils.replace("&3this item to create a PlayerWarp."));
        wcLore.add(Utils.replace("&3This will clear your inventory so put away any other items."));
        // An empty hand or air ends the handler before anything is cancelled.
        if (event.getItem() == null || event.getItem().getType() == Material.AIR) {
            return;
        }
        if (!ItemMetadata.hasMetadata(event.getItem(), "WarpCreate")) {
            return;
        }
        // A WarpCreate value of any type other than String makes the handler return without
        // cancelling the event.
        if (!(ItemMetadata.getMetadata(event.getItem(), "WarpCreate") instanceof String)) {
            return;
        } else {
            timeLength = (String) ItemMetadata.getMetadata(event.getItem(), "WarpCreate");
            wcBlock = ItemMetadata.setMetadata(wcBlock, "WarpCreate", timeLength);
            // From here on the interaction is cancelled for any item with AntiDupe metadata. Such
            // an item is never placed or used normally, even if it then fails the equality test.
            if (ItemMetadata.hasMetadata(event.getItem(), "AntiDupe")) {
                event.setCancelled(true);
                if (!(ItemMetadata.getMetadata(event.getItem(), "AntiDupe") instanceof String)) {
                    return;
                } else {
                    antiDupeString = (String) ItemMetadata.getMetadata(event.getItem(), "AntiDupe");
                    wcBlock = ItemMetadata.setMetadata(wcBlock, "AntiDupe", antiDupeString);
                    wcLore.add(Utils.replace("&7[&eRight-Click this to create a " + timeLength + " WarpCreate&7]"));
                    ItemMeta itemMeta = wcBlock.getItemMeta();
                    itemMeta.setDisplayName(Utils.replace("&3WarpCreate &7[&3" + timeLength + "&7]"));
                    itemMeta.setLore(wcLore);
                    wcBlock.setItemMeta(itemMeta);
                    // ItemStack.equals compares type, data, metadata and amount. A stack of two
                    // WarpCreates, or one with altered name or lore, is not equal to the single
                    // reference item, so nothing is redeemed.
                    if (wcBlock.equals(event.getItem())) {
                        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + event.getPlayer().getUniqueId().toString()) != null) {
                            // A building player cannot redeem: the item is kept, the event stays
                            // cancelled and only this message is sent.
                            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + event.getPlayer().getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + event.getPlayer().getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                                Utils.sendMessage(event.getPlayer(), "&cYou cannot create a playerwarp while you are making one.");
                                return;
                            } else {
                                // Utils.getUsedWarpCreate reports whether this AntiDupe id has
                                // already been recorded. If so, the matching items are removed and
                                // the configured punishment runs as a console command.
                                if (Utils.getUsedWarpCreate(antiDupeString)) {
                                    event.getPlayer().getInventory().remove(wcBlock);
                                    // In the "Duped-WarpCreate-Punishment" template, %player%
                                    // becomes the player's name and %id% becomes the AntiDupe id.
                                    // For example, "ban %player% duped %id%" becomes "ban Steve
                                    // duped 42" for player Steve and id 42.
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PlayerWarps.get().getCustomData().getString("Duped-WarpCreate-Punishment").replaceAll("%player%", event.getPlayer().getName()).replaceAll("%id%", antiDupeString));
                                    return;
                                } else {
                                    // The id is recorded before any time is added, so a second
                                    // click with a copy of the same item lands in the punishment
                                    // branch above.
                                    Utils.saveUsedWarpCreate(antiDupeString);
                                    Utils.sendMessage(event.getPlayer(), "&6&lWarp Create &eID: &a" + antiDupeString + "&e.");
                                    Utils.sendMessage(event.getPlayer(), "&eYou've successfully added &6" + timeLength + " &eof edit time to your warp.");
                                    Utils.sendMessage(event.getPlayer(), "&eYou may start editing your warp by accessing the &6control panel &eblock at your warp.");
                                    Utils.sendMessage(event.getPlayer(), "&eTo go to your warp issue the follow command: &6/pw " + event.getPlayer().getName());
                                    // Converts the duration to seconds using the first unit letter
                                    // found, checked in the order h, m, s: "2h" gives 7200, "30m"
                                    // gives 1800 and "45s" gives 45. The value must be a whole
                                    // number followed by one unit letter. "1h30m" contains h,
                                    // becomes "130m" and makes Integer.parseInt throw. A string
                                    // with none of the three letters leaves time at 0.
                                    int time = 0;
                                    if (timeLength.contains("h")) {
                                        time = Integer.parseInt(timeLength.replace("h", "")) * 3600;
                                    } else if (timeLength.contains("m")) {
                                        time = Integer.parseInt(timeLength.replace("m", "")) * 60;
                                    } else if (timeLength.contains("s")) {
                                        time = Integer.parseInt(timeLength.replace("s", ""));
                                    }
                                    // The log entry is "(+<duration>) " followed by the current
                                    // time as day/month/year with a 24-hour clock and an AM/PM
                                    // marker. It is passed to Utils.saveEditTime together with the
                                    // seconds.
                                    Date now = new Date();
                                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                    Utils.saveEditTime(event.getPlayer().getUniqueId().toString(), time, "(+" + timeLength + ") " + format.format(now), "true");
                                    // Inventory.remove(ItemStack) removes every stack equal to the
                                    // reference, not only the one in hand.
                                    event.getPlayer().getInventory().remove(wcBlock);
                                    return;
                                }
                            }
                        } else {
                            // Reached by a player with no "Warps-Created-By" section yet. After
                            // the id and the time are saved, WorldListener.createWarp is called,
                            // and only then is the item removed.
                            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + event.getPlayer().getUniqueId().toString()) == null) {
                                if (Utils.getUsedWarpCreate(antiDupeString)) {
                                    event.getPlayer().getInventory().remove(wcBlock);
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PlayerWarps.get().getCustomData().getString("Duped-WarpCreate-Punishment").replaceAll("%player%", event.getPlayer().getName()).replaceAll("%id%", antiDupeString));
                                    return;
                                } else {
                                    Utils.saveUsedWarpCreate(antiDupeString);
                                    Utils.sendMessage(event.getPlayer(), "&6&lWarp Create &eID: &a" + antiDupeString + "&e.");
                                    Utils.sendMessage(event.getPlayer(), "&eYou've successfully &a&lcreated &eand added &6" + timeLength + " &eof edit time to your warp.");
                                    Utils.sendMessage(event.getPlayer(), "&eYou may start editing your warp by accessing the &6control panel &eblock at your warp.");
                                    Utils.sendMessage(event.getPlayer(), "&eTo go to your warp issue the follow command: &6/pw " + event.getPlayer().getName());
                                    int time = 0;
                                    if (timeLength.contains("h")) {
                                        time = Integer.parseInt(timeLength.replace("h", "")) * 3600;
                                    } else if (timeLength.contains("m")) {
                                        time = Integer.parseInt(timeLength.replace("m", "")) * 60;
                                    } else if (timeLength.contains("s")) {
                                        time = Integer.parseInt(timeLength.replace("s", ""));
                                    }
                                    Date now = new Date();
                                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                    Utils.saveEditTime(event.getPlayer().getUniqueId().toString(), time, "(+" + timeLength + ") " + format.format(now), "true");
                                    WorldListener.createWarp(event.getPlayer());
                                    event.getPlayer().getInventory().remove(wcBlock);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels a hit by one player on another when both are in worlds whose names start with
     * "PlayerWarp" and the victim stands in the safe zone of any warp with xb, yb and zb stored.
     * The attacker is told why. The loop does not stop at the first match, so the message goes out
     * once for each warp whose zone contains the victim.
     */
    @EventHandler
    public void onAttack(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player) {
            if (event.getDamager() instanceof Player) {
                Player victim = (Player) event.getEntity();
                Player damager = (Player) event.getDamager();
                // startsWith("PlayerWarp") matches "PlayerWarps-World" as well as any other world
                // whose name has that prefix.
                if (victim.getWorld().getName().startsWith("PlayerWarp") && damager.getWorld().getName().startsWith("PlayerWarp")) {
                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
                        Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
                        for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                            // As in onJoinInsideBuildingWarp, every direct child key must parse as
                            // a UUID, or UUID.fromString throws and ends the handler.
                            UUID uuid = UUID.fromString(it.next());
                            OfflinePlayer target = Bukkit.getOfflinePlayer(uuid);
                            // Only warps with xb, yb and zb stored get a safe zone here. Unlike
                            // onJoinInsideBuildingWarp, worldnameB is not required.
                            if ((target.hasPlayedBefore() || target != null) && PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + uuid.toString()) != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".xb") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".yb") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".zb") != null) {
                                Location loc = Utils.getPlayerWarpLocation(target.getUniqueId().toString());
                                // The offsets combine to a net shift of +4 on x, -2 on y and -5 on
                                // z. With the warp at (100, 64, 200), loc2 is (104, 62, 195), so
                                // bottomBlockX is 104 and topBlockX is 97. Only x feeds the zone
                                // test; -6 and 0 are the remaining bounds.
                                Location loc2 = loc.clone().subtract(44, 15, -2).add(48, 13, -7);
                                int bottomBlockX = loc2.getBlockX();
                                int topBlockX = loc2.getBlockX() - 7;
                                if (Zone.contains(victim.getLocation(), bottomBlockX, topBlockX, -6, 0)) {
                                    event.setCancelled(true);
                                    Utils.sendMessage(damager, "&cYou cannot pvp someone in a safezone.");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same warps and safe zone as onAttack. A hit is cancelled, with a message to the
     * damager, when the victim is in a world whose name starts with "PlayerWarp" and inside a
     * zone, the damager is a Player and the cause is PROJECTILE. Only the victim's world is
     * checked here, not the damager's.
     */
    @EventHandler
    public void onProjectileDamage(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player) {
            Player victim = (Player) event.getEntity();
            if (event.getDamager() instanceof Player) {
                if (victim.getWorld().getName().startsWith("PlayerWarp")) {
                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
                        Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
                        for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                            UUID uuid = UUID.fromString(it.next());
                            OfflinePlayer target = Bukkit.getOfflinePlayer(uuid);
                            if ((target.hasPlayedBefore() || target != null) && (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + uuid.toString()) != null) && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".xb") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".yb") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".zb") != null) {
                                Location loc = Utils.getPlayerWarpLocation(target.getUniqueId().toString());
                                Location loc2 = loc.clone().subtract(44, 15, -2).add(48, 13, -7);
                                int bottomBlockX = loc2.getBlockX();
                                int topBlockX = loc2.getBlockX() - 7;
                                if (Zone.contains(victim.getLocation(), bottomBlockX, topBlockX, -6, 0)) {
                                    if (event.getCause() == EntityDamageEvent.DamageCause.PROJECTILE) {
                                        event.setCancelled(true);
                                        Utils.sendMessage(event.getDamager(), "&cYou cannot pvp in a safezone.");
                                    } else if (event.getCause() == EntityDamageEvent.DamageCause.PROJECTILE) {
                                        event.setCancelled(true);
                                        Utils.sendMessage(event.getDamager(), "&cYou cannot pvp in a safezone.");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels damage of every cause, not only attacks, to a player in a world whose name starts
     * with "PlayerWarp" who stands in the safe zone of any warp with xb, yb and zb stored, using
     * the same zone as onAttack. No message is sent here; the messages to attackers come from
     * onAttack and onProjectileDamage.
     */
    @EventHandler
    public void onDamageInSafeZone(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            Player victim = (Player) event.getEntity();
            if (victim.getWorld().getName().startsWith("PlayerWarp")) {
                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
                    Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
                    for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                        UUID uuid = UUID.fromString(it.next());
                        OfflinePlayer target = Bukkit.getOfflinePlayer(uuid);
                        if ((target.hasPlayedBefore() || target != null) && (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + uuid.toString()) != null) && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".xb") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".yb") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".zb") != null) {
                            Location loc = Utils.getPlayerWarpLocation(target.getUniqueId().toString());
                            Location loc2 = loc.clone().subtract(44, 15, -2).add(48, 13, -7);
                            int bottomBlockX = loc2.getBlockX();
                            int topBlockX = loc2.getBlockX() - 7;
                            if (Zone.contains(victim.getLocation(), bottomBlockX, topBlockX, -6, 0)) {
                                event.setCancelled(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops a player from firing an arrow while standing in any warp's safe zone, computed as in
     * onAttack. The world name is not checked here. Other projectiles, such as snowballs, are not
     * affected, because only Arrow launches are tested.
     */
    @EventHandler
    public void onShoot(ProjectileLaunchEvent event) {
        if (event.getEntity().getShooter() instanceof Player) {
            if (event.getEntity() instanceof Arrow) {
                Player player = (Player) event.getEntity().getShooter();
                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
                    Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
                    for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
                        UUID uuid = UUID.fromString(it.next());
                        OfflinePlayer target = Bukkit.getOfflinePlayer(uuid);
                        if (target == null) {
                            continue;
                        } else {
                            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + uuid.toString()) != null) {
                                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".xb") != null) {
                                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".yb") != null) {
                                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".zb") != null) {
                                            Location loc = Utils.getPlayerWarpLocation(target.getUniqueId().toString());
                                            Location loc2 = loc.clone().subtract(44, 15, -2).add(48, 13, -7);
                                            int bottomBlockX = loc2.getBlockX();
                                            int topBlockX = loc2.getBlockX() - 7;
                                            // The test uses the shooter's position at launch, so a
                                            // player outside every zone can still shoot; the
                                            // damage handlers above decide whether the hit counts.
                                            if (Zone.contains(player.getLocation(), bottomBlockX, topBlockX, -6, 0)) {
                                                event.setCancelled(true);
                                                Utils.sendMessage(player, "&cYou cannot use a bow in a safezone.");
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

    /**
     * Looks only at the first argument that holds something, skipping nulls and air before it. It
     * returns false if that item carries String "WarpCreate" metadata and true for any other item.
     * For (null, dirt, warpCreate) the dirt decides and the result is true; no arguments, or only
     * empty ones, give false.
     */
    private boolean isFull(ItemStack... items) {
        for (ItemStack item : items) {
            if (item == null || item.getType() == Material.AIR) {
                continue;
            } else {
                if (ItemMetadata.hasMetadata(item, "WarpCreate")) {
                    if (ItemMetadata.getMetadata(item, "WarpCreate") instanceof String) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on every PlayerMoveEvent, so every move costs a WorldGuard region lookup. Inside the
     * region named by "AntiFly-Region" nothing is changed. Outside it, a flying player who is
     * building, or who has the antiflyzone.bypass permission, is left alone; anyone else is told
     * they cannot fly and loses both allowed and active flight.
     */
    @EventHandler
    public void noFlyRegion(final PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // The region name is read from config on every move. If "AntiFly-Region" is unset the name
        // is null, no region matches, and every player counts as outside the region.
        if (isWithinRegion(player, PlayerWarps.get().getCustomData().getString("AntiFly-Region")) == true) {
            if (player.isFlying()) {
                return;
            }
        } else {
            if (player.isFlying()) {
                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + event.getPlayer().getUniqueId().toString()) != null) {
                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + event.getPlayer().getUniqueId().toString() + ".Building") != null) {
                            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + event.getPlayer().getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                                return;
                            }
                        }
                    }
                }
                // The permission check comes after the building check, so a building player keeps
                // flight even without antiflyzone.bypass.
                if (player.hasPermission("antiflyzone.bypass")) {
                    return;
                } else {
                    Utils.sendMessage(player, "&7[&6ANTIFLY&7] &cYou cannot fly here.");
                    // Allowed flight is cleared as well as active flight, so the player cannot
                    // simply turn flying back on.
                    player.setAllowFlight(false);
                    player.setFlying(false);
                }
            }
        }
    }
}
