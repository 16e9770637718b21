/*
 * Handles two commands for a player-warp system: /warpcreate, which staff use to create, delete,
 * reset, list and approve warps and to edit a command whitelist, and /warpcreateblock, which gives
 * an online player a tagged lapis block item. onCommand dispatches on the command name, then the
 * sender type, then the argument count, then the first argument as a subcommand, and checks a
 * separate permission node at each branch. Warp state lives in the plugin's custom data under
 * "Warps-Created-By.<uuid>" as string flags Building, Approved and Need-Approval; handlers read
 * those flags, hand changes to Utils and WorldListener, then call reloadConfig. Forms that are not
 * recognised fall through to help menus that list only the subcommands the sender may use.
 */
package str.playerwarps.commands;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

import str.playerwarps.PlayerWarps;
import str.playerwarps.listener.WorldListener;
import str.playerwarps.util.ItemMetadata;
import str.playerwarps.util.RandomStringGenerator;
import str.playerwarps.util.Utils;

/**
 * One instance serves both /warpcreate and /warpcreateblock; every handler is a branch of
 * onCommand, and the private methods below only build and send help text. Warp data is not held in
 * the instance: each call reads and writes it through PlayerWarps.get() and its custom data.
 */
public class Commands
implements CommandExecutor, Listener {
    /**
     * Static, so each construction overwrites the value for every instance.
     */
    static PlayerWarps plugin;

    /**
     * Stores the plugin instance in the static field; this must run before anything reads plugin.
     */
    public Commands(PlayerWarps instance) {
        plugin = instance;
    }

    /**
     * Returns false on several early exits, which Bukkit answers by also sending the usage text
     * registered for the command; every other path, including permission refusals and most error
     * replies, reaches the return true at the end.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Command names are matched ignoring case; any other command name falls through to return
        // true with no output.
        if (cmd.getName().equalsIgnoreCase("warpcreate")) {
            // Only players are served; the matching else near the end prints a console-only
            // refusal.
            if (sender instanceof Player) {
                // The base node gates every /warpcreate subcommand, and each subcommand then
                // checks its own node too, so a sender needs both.
                if (!sender.hasPermission("core.warpcreates")) {
                    Utils.sendMessage(sender, noPerms);
                } else {
                    // No arguments: show the permission-filtered help and return false.
                    if (args.length == 0) {
                        this.helpMenu(sender);
                        return false;
                    }
                    // One-argument forms: only 'reload' completes an action; the others lack their
                    // required arguments and answer with help or a page prompt. An unknown single
                    // word matches no branch, prints nothing and returns true. commandAdd and
                    // commandDel with a command of any length go to the last branch.
                    boolean whitelist = args.length >= 2 && (args[0].equals("commandAdd") || args[0].equals("commandDel"));
                    if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("reload")) {
                            if (!sender.hasPermission("core.warpcreates.reload")) {
                                Utils.sendMessage(sender, noPerms);
                            } else {
                                // Calls the plugin's reloadConfig and reports success
                                // unconditionally; nothing is saved first.
                                PlayerWarps.get().reloadConfig();
                                Utils.sendMessage(sender, "&aSuccessfully reloaded PlayerWarps.");
                            }
                        } else if (args[0].equalsIgnoreCase("warpqueue")) {
                            // A bare 'warpqueue' has no page number, so the sender is only
                            // prompted for one.
                            if (!sender.hasPermission("core.warpcreate.warpqueue")) {
                                Utils.sendMessage(sender, noPerms);
                            } else {
                                Utils.sendMessage(sender, "&cPlease enter a page number.");
                                return false;
                            }
                        } else if (args[0].equalsIgnoreCase("create")) {
                            if (!sender.hasPermission("core.warpcreates.create")) {
                                Utils.sendMessage(sender, noPerms);
                                return false;
                            } else {
                                this.helpMenu(sender);
                                return false;
                            }
                        } else if (args[0].equalsIgnoreCase("delete")) {
                            if (!sender.hasPermission("core.warpcreates.delete")) {
                                Utils.sendMessage(sender, noPerms);
                                return false;
                            } else {
                                this.helpMenu(sender);
                                return false;
                            }
                        } else if (args[0].equalsIgnoreCase("fix")) {
                            if (!sender.hasPermission("core.warpcreates.fix")) {
                                Utils.sendMessage(sender, noPerms);
                                return false;
                            } else {
                                this.helpMenu(sender);
                                return false;
                            }
                        }
                    } else if (args.length == 4 && !whitelist) {
                        if (args[0].equalsIgnoreCase("create")) {
                            if (!sender.hasPermission("core.warpcreates.create")) {
                                Utils.sendMessage(sender, noPerms);
                            } else if (args[1] != null) {
                                // The unit must be exactly one of h, m or s in any case; '10 min'
                                // or '10 mm' stop here with false.
                                if (!args[2].equalsIgnoreCase("h") && !args[2].equalsIgnoreCase("m") && !args[2].equalsIgnoreCase("s")) {
                                    Utils.sendMessage(sender, "&cYou can only use 1 time span in warpcreation.");
                                    return false;
                                }
                                // The online player is tried first; when the name is not online,
                                // the else branch falls back to an offline lookup by name, which
                                // cannot message the target.
                                Player target = Bukkit.getPlayer(args[3]);
                                if (target != null) {
                                    // A section under the target's UUID means a warp exists, and
                                    // edit time is then added only if its Building flag is
                                    // 'false'. No section means a new warp is created and timed in
                                    // the else-if below.
                                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                        // Building is compared as a string, ignoring case. A
                                        // missing flag fails the null test and is reported as
                                        // building, so time is only added to warps explicitly
                                        // marked as not building.
                                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("false")) {
                                            // The class [^0-9 ] finds any character that is not a
                                            // digit or space, so '10' passes while '1o', '-5' or
                                            // '+5' are rejected before Integer.parseInt sees them.
                                            Pattern pattern = Pattern.compile("[^0-9 ]");
                                            Matcher match = pattern.matcher(args[1]);
                                            boolean found = match.find();
                                            if (found) {
                                                Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                                return false;
                                            }
                                            // Converts the amount to seconds: '2 h' gives 7200,
                                            // '10 m' gives 600, '45 s' gives 45. parseInt throws
                                            // NumberFormatException for digit strings beyond int
                                            // range, and the multiplication wraps in int
                                            // arithmetic above 596523 hours or 35791394 minutes.
                                            int time = 0;
                                            if (args[2].equalsIgnoreCase("h")) {
                                                time = Integer.parseInt(args[1]) * 3600;
                                            } else if (args[2].equalsIgnoreCase("m")) {
                                                time = Integer.parseInt(args[1]) * 60;
                                            } else if (args[2].equalsIgnoreCase("s")) {
                                                time = Integer.parseInt(args[1]);
                                            }
                                            // createWarp runs here even though the warp already
                                            // exists, exactly as on the new-warp path.
                                            WorldListener.createWarp(target);
                                            // The saved label joins the request and a timestamp,
                                            // e.g. '(+10m) ' followed by day/month/year and a
                                            // 24-hour time with an AM/PM marker;
                                            // Utils.saveEditTime stores it with the seconds under
                                            // the target's UUID.
                                            Date now = new Date();
                                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                            Utils.saveEditTime(target.getUniqueId().toString(), time, "(+" + args[1] + args[2] + ") " + format.format(now), "true");
                                            // The confirmation goes to the sender; the three lines
                                            // after it go to the online target, ending with the
                                            // /pw command that takes their own name.
                                            Utils.sendMessage(sender, "&eYou've successfully added &6" + args[1] + args[2] + " &eof edit time to &6" + target.getName() + "'s warp.");
                                            Utils.sendMessage(target, "&6" + args[1] + args[2] + " &eof edit time has been successfully added to your warp.");
                                            Utils.sendMessage(target, "&eYou may start editing your warp by accessing the &6control panel &eblock at your warp.");
                                            Utils.sendMessage(target, "&eTo go to your warp issue the follow command: &6/pw " + target.getName());
                                        } else {
                                            Utils.sendMessage(sender, "&cYou cannot add edit time to &6" + target.getName() + "'s &cwarp as they are building.");
                                        }
                                    } else if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) == null) {
                                        Pattern pattern = Pattern.compile("[^0-9 ]");
                                        Matcher match = pattern.matcher(args[1]);
                                        boolean found = match.find();
                                        if (found) {
                                            Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                            return false;
                                        }
                                        int time = 0;
                                        if (args[2].equalsIgnoreCase("h")) {
                                            time = Integer.parseInt(args[1]) * 3600;
                                        } else if (args[2].equalsIgnoreCase("m")) {
                                            time = Integer.parseInt(args[1]) * 60;
                                        } else if (args[2].equalsIgnoreCase("s")) {
                                            time = Integer.parseInt(args[1]);
                                        }
                                        WorldListener.createWarp(target);
                                        Date now = new Date();
                                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                        Utils.saveEditTime(target.getUniqueId().toString(), time, "(+" + args[1] + args[2] + ") " + format.format(now), "true");
                                        Utils.sendMessage(sender, "&eYou've successfully &a&lcreated &eand added &6" + args[1] + args[2] + " &eof edit time to &6" + target.getName() + "'s warp.");
                                        Utils.sendMessage(target, "&eYour warp has successfully been &a&lcreated &eand &6" + args[1] + args[2] + " &eof edit time has been added to your warp.");
                                        Utils.sendMessage(target, "&eYou may start editing your warp by accessing the &6control panel &eblock at your warp.");
                                        Utils.sendMessage(target, "&eTo go to your warp issue the follow command: &6/pw " + target.getName());
                                    }
                                } else {
                                    // Offline target: looked up by name, and only the sender is
                                    // told the result.
                                    OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(args[3]);
                                    if (offlineTarget == null) {
                                        Utils.sendMessage(sender, "&cError: This player has never joined the server");
                                        return false;
                                    }
                                    // Unlike the online path, no Building check is made before
                                    // time is added to an existing warp of an offline player.
                                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + offlineTarget.getUniqueId().toString()) != null) {
                                        Pattern pattern = Pattern.compile("[^0-9 ]");
                                        Matcher match = pattern.matcher(args[1]);
                                        boolean found = match.find();
                                        if (found) {
                                            Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                            return false;
                                        }
                                        int time = 0;
                                        if (args[2].equalsIgnoreCase("h")) {
                                            time = Integer.parseInt(args[1]) * 3600;
                                        } else if (args[2].equalsIgnoreCase("m")) {
                                            time = Integer.parseInt(args[1]) * 60;
                                        } else if (args[2].equalsIgnoreCase("s")) {
                                            time = Integer.parseInt(args[1]);
                                        }
                                        WorldListener.createWarp(offlineTarget);
                                        Date now = new Date();
                                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                        Utils.saveEditTime(offlineTarget.getUniqueId().toString(), time, "(+" + args[1] + args[2] + ") " + format.format(now), "true");
                                        Utils.sendMessage(sender, "&eYou've successfully added &6" + args[1] + args[2] + " &eof edit time to &6" + offlineTarget.getName() + "'s warp.");
                                    } else if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + offlineTarget.getUniqueId().toString()) == null) {
                                        Pattern pattern = Pattern.compile("[^0-9 ]");
                                        Matcher match = pattern.matcher(args[1]);
                                        boolean found = match.find();
                                        if (found) {
                                            Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                            return false;
                                        }
                                        int time = 0;
                                        if (args[2].equalsIgnoreCase("h")) {
                                            time = Integer.parseInt(args[1]) * 3600;
                                        } else if (args[2].equalsIgnoreCase("m")) {
                                            time = Integer.parseInt(args[1]) * 60;
                                        } else if (args[2].equalsIgnoreCase("s")) {
                                            time = Integer.parseInt(args[1]);
                                        }
                                        WorldListener.createWarp(offlineTarget);
                                        Date now = new Date();
                                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
                                        Utils.saveEditTime(offlineTarget.getUniqueId().toString(), time, "(+" + args[1] + args[2] + ") " + format.format(now), "true");
                                        Utils.sendMessage(sender, "&eYou've successfully &a&lcreated &eand added &6" + args[1] + args[2] + " &eof edit time to &6" + offlineTarget.getName() + "'s warp.");
                                    }
                                }
                            } else {
                                this.helpMenu(sender);
                            }
                        } else {
                            this.helpMenu(sender);
                        }
                    } else if (args.length == 3 && !whitelist) {
                        if (args[0].equalsIgnoreCase("warpqueue")) {
                            if (!sender.hasPermission("core.warpcreate.warpqueue")) {
                                Utils.sendMessage(sender, noPerms);
                            } else {
                                Utils.sendMessage(sender, "&cPlease enter a page number.");
                                return false;
                            }
                        } else {
                            this.helpMenu(sender);
                        }
                    } else if (args.length == 2 && !whitelist) {
                        if (args[0].equalsIgnoreCase("create")) {
                            if (!sender.hasPermission("core.warpcreates.create")) {
                                Utils.sendMessage(sender, noPerms);
                                return false;
                            } else {
                                this.helpMenu(sender);
                                return false;
                            }
                        } else if (args[0].equalsIgnoreCase("commandDel")) {
                            if (!sender.hasPermission("core.warpcreates.commandDel")) {
                                Utils.sendMessage(sender, noPerms);
                                return false;
                            } else {
                                this.helpMenu(sender);
                                return false;
                            }
                        } else if (args[0].equalsIgnoreCase("commandAdd")) {
                            if (!sender.hasPermission("core.warpcreates.commandAdd")) {
                                Utils.sendMessage(sender, noPerms);
                                return false;
                            } else {
                                this.helpMenu(sender);
                                return false;
                            }
                        } else if (args[0].equalsIgnoreCase("delete")) {
                            // delete <player>: Utils.removeWarp drops the warp data for the UUID;
                            // then an online player who is still flagged as building is taken out
                            // of the build state.
                            if (!sender.hasPermission("core.warpcreates.delete")) {
                                Utils.sendMessage(sender, noPerms);
                            } else {
                                Player target = Bukkit.getPlayer(args[1]);
                                if (target != null) {
                                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                        boolean building = "true".equalsIgnoreCase(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building"));
                                        Utils.removeWarp(target.getUniqueId().toString());
                                        PlayerWarps.get().reloadConfig();
                                        // The Building flag is read before removeWarp; the world
                                        // named by Main-world must also be loaded.
                                        if (Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")) != null && building) {
                                            // Teleports to the main world's spawn, sets survival
                                            // mode and clears the inventory; the loop then removes
                                            // every active potion effect, one removePotionEffect
                                            // call per effect type.
                                            target.teleport(Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")).getSpawnLocation());
                                            target.setGameMode(GameMode.SURVIVAL);
                                            target.getInventory().clear();
                                            for (PotionEffect effects : target.getActivePotionEffects()) {
                                                target.removePotionEffect(effects.getType());
                                            }
                                        }
                                        Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp has been deleted!");
                                    } else {
                                        Utils.sendMessage(sender, "&6" + target.getName() + " &edoesn't have a playerwarp.");
                                    }
                                } else {
                                    // Offline target: only the stored data is removed; no teleport
                                    // or inventory reset is attempted.
                                    OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(args[1]);
                                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + offlineTarget.getUniqueId().toString()) != null) {
                                        Utils.removeWarp(offlineTarget.getUniqueId().toString());
                                        PlayerWarps.get().reloadConfig();
                                        Utils.sendMessage(sender, "&6" + offlineTarget.getName() + "'s &eplayerwarp has been deleted!");
                                    } else {
                                        Utils.sendMessage(sender, "&6" + offlineTarget.getName() + " &edoesn't have a playerwarp.");
                                    }
                                }
                            }
                        } else if (args[0].equalsIgnoreCase("fix")) {
                            if (!sender.hasPermission("core.warpcreates.fix")) {
                                Utils.sendMessage(sender, noPerms);
                            } else {
                                // 'fix' mirrors delete step for step but calls Utils.fixWarp
                                // instead of removeWarp; the replies describe the warp as put in a
                                // ready-to-build state.
                                Player target = Bukkit.getPlayer(args[1]);
                                if (target != null) {
                                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                        boolean building = "true".equalsIgnoreCase(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building"));
                                        Utils.fixWarp(target.getUniqueId().toString());
                                        PlayerWarps.get().reloadConfig();
                                        if (Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")) != null && building) {
                                            target.teleport(Bukkit.getWorld(PlayerWarps.get().getCustomData().getString("Main-world")).getSpawnLocation());
                                            target.setGameMode(GameMode.SURVIVAL);
                                            target.getInventory().clear();
                                            for (PotionEffect effects : target.getActivePotionEffects()) {
                                                target.removePotionEffect(effects.getType());
                                            }
                                        }
                                        Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp was put in ready to build state (Fixed if broken)!");
                                    } else {
                                        Utils.sendMessage(sender, "&6" + target.getName() + " &edoesn't have a playerwarp.");
                                    }
                                } else {
                                    OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(args[1]);
                                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + offlineTarget.getUniqueId().toString()) != null) {
                                        Utils.fixWarp(offlineTarget.getUniqueId().toString());
                                        PlayerWarps.get().reloadConfig();
                                        Utils.sendMessage(sender, "&6" + offlineTarget.getName() + "'s &eplayerwarp was put in ready to build state (Fixed if broken)!");
                                    } else {
                                        Utils.sendMessage(sender, "&6" + offlineTarget.getName() + " &edoesn't have a playerwarp.");
                                    }
                                }
                            }
                        } else if (args[0].equalsIgnoreCase("warpqueue")) {
                            if (!sender.hasPermission("core.warpcreates.warpqueue")) {
                                Utils.sendMessage(sender, noPerms);
                            } else if (args.length == 2) {
                                // Local list that shadows the static warpqueue field; only this
                                // local list is filled and paged.
                                ArrayList<String> warpqueue = new ArrayList<String>();
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") != null) {
                                    // count tallies finished warps that are not waiting for
                                    // approval; names that are waiting go into the list instead,
                                    // and keys skipped by the filter below are in neither.
                                    int count = 0;
                                    Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
                                    Iterator<String> iterator = set.iterator();
                                    while (iterator.hasNext()) {
                                        // Keys are expected to be UUID strings; UUID.fromString
                                        // throws IllegalArgumentException on any other key.
                                        UUID uuid = UUID.fromString(iterator.next());
                                        OfflinePlayer owner = Bukkit.getOfflinePlayer(uuid);
                                        // Skips keys with no section, or whose Building flag is
                                        // missing or anything other than 'false' ignoring case, so
                                        // only warps marked as finished are examined further.
                                        if (!owner.hasPlayedBefore() && owner == null || PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + uuid.toString()) == null || PlayerWarps.get().getCustomData().getString("Warps-Created-By." + owner.getUniqueId().toString() + ".Building") == null || !PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Building").equalsIgnoreCase("false")) continue;
                                        // Need-Approval 'true' queues the name taken from the
                                        // offline-player lookup by UUID.
                                        if ("true".equalsIgnoreCase(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval"))) {
                                            warpqueue.add(owner.getName());
                                            continue;
                                        }
                                        ++count;
                                    }
                                    // The queue is reported empty only when every key was tallied;
                                    // e.g. three keys, all finished and none needing approval,
                                    // give count 3 and this message.
                                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false).size() == count) {
                                        Utils.sendMessage(sender, "&eThere are no &6warps &ein queue for &6approval&e.");
                                        return false;
                                    }
                                    // The page argument passes the same digit-only filter: 'abc'
                                    // or more digits than an int holds gets the page prompt, while
                                    // '2' is parsed and handed with the list to Utils.paginate.
                                    Pattern pattern = Pattern.compile("[^0-9 ]");
                                    Matcher match = pattern.matcher(args[1]);
                                    boolean found = match.find();
                                    if (found || args[1].length() > 9) {
                                        Utils.sendMessage(sender, "&cPlease enter a page number.");
                                    } else {
                                        Utils.sendMessage(sender, "&eShowing all results for &3PlayerWarps &eneeding approval: ");
                                        Utils.paginate(sender, warpqueue, Integer.parseInt(args[1]));
                                    }
                                } else {
                                    // No Warps-Created-By section at all means no warps exist, so
                                    // the queue is empty.
                                    Utils.sendMessage(sender, "&eThere are no &6warps &ein queue for &6approval&e.");
                                    return false;
                                }
                            } else {
                                Utils.sendMessage(sender, "&cPlease enter a page number.");
                            }
                        } else if (args[0].equalsIgnoreCase("approve")) {
                            if (!sender.hasPermission("core.warpcreates.approve")) {
                                Utils.sendMessage(sender, noPerms);
                            } else {
                                OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                                Player player = (Player)sender;
                                if (target.hasPlayedBefore() || target != null) {
                                    if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("false")) {
                                            // A missing Approved flag fails the null test and is
                                            // reported as already approved, as is any value other
                                            // than 'false'.
                                            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Approved") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Approved").equalsIgnoreCase("false")) {
                                                WorldListener.approveVoidWorld(player, target);
                                                // reloadConfig runs only after approveVoidWorld; the
                                                // refusal branches do not reload.
                                                PlayerWarps.get().reloadConfig();
                                            } else {
                                                Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp is already approved.");
                                            }
                                        } else {
                                            Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp cannot be approved while they are building.");
                                        }
                                    } else {
                                        Utils.sendMessage(sender, "&6" + target.getName() + " &edoesn't have a playerwarp.");
                                    }
                                }
                            }
                        } else if (args[0].equalsIgnoreCase("approveconfirm")) {
                            if (!sender.hasPermission("core.warpcreates.approve")) {
                                Utils.sendMessage(sender, noPerms);
                            } else {
                                OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                                if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + target.getUniqueId().toString()) != null) {
                                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("false")) {
                                        if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Approved") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Approved").equalsIgnoreCase("false")) {
                                            // A Need-Approval flag that is missing or not 'true'
                                            // is reported as 'not ready yet'.
                                            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Need-Approval") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Need-Approval").equalsIgnoreCase("true")) {
                                                // ready is keyed by the OfflinePlayer from this
                                                // lookup; without an entry the sender is told no one
                                                // has looked at the warp and is shown the approve
                                                // command to run first.
                                                if (WorldListener.ready.containsKey(target)) {
                                                    WorldListener.approveConfirmVoidWorld(target, false);
                                                    Utils.sendMessage(sender, "&eYou have confirmed approval of &6" + target.getName() + "'s &eplayerwarp!");
                                                } else {
                                                    Utils.sendMessage(sender, "&eYou cannot confirm approval for &6" + target.getName() + "'s &eplayerwarp as no one has looked at it:");
                                                    Utils.sendMessage(sender, "&f/&ewarpcreate approve &6" + target.getName());
                                                }
                                                // The reload runs whether or not the confirmation
                                                // went through.
                                                PlayerWarps.get().reloadConfig();
                                            } else {
                                                Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp is not ready yet.");
                                            }
                                        } else {
                                            Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp is already approved.");
                                        }
                                    } else {
                                        Utils.sendMessage(sender, "&6" + target.getName() + "'s &eplayerwarp cannot be approved while they are building.");
                                    }
                                } else {
                                    Utils.sendMessage(sender, "&6" + target.getName() + " &edoesn't have a playerwarp.");
                                }
                            }
                        } else {
                            this.helpMenu(sender);
                        }
                    } else if (args.length >= 1) {
                        if (args[0].equals("commandAdd")) {
                            if (!sender.hasPermission("core.warpcreates.commandAdd")) {
                                Utils.sendMessage(sender, noPerms);
                            } else if (args.length >= 1) {
                                // Non-player senders are refused before any whitelist change.
                                if (sender instanceof Player) {
                                    // Joins args[1] onward with a space after each word: 'a b c d'
                                    // becomes 'a b c d ', and StringUtils.chop drops the last
                                    // character to give the stored form 'a b c d'. Case is kept as
                                    // typed.
                                    String command = "";
                                    for (int i = 1; i < args.length; ++i) {
                                        command = command + args[i] + " ";
                                    }
                                    Player p = (Player)sender;
                                    // The contains check blocks duplicates. The reply prints the
                                    // unchopped string, whose trailing space separates it from the
                                    // colour code that follows, e.g. '&6a b c d &eis already
                                    // whitelisted'.
                                    if (PlayerWarps.get().getCustomData().getStringList("command-whitelist").contains(StringUtils.chop(command))) {
                                        p.sendMessage(Utils.replace("&6" + command + "&eis already whitelisted"));
                                    } else {
                                        // The list is read, extended and stored back with set,
                                        // then saveConfig and reloadConfig are called in that
                                        // order.
                                        List<String> commands = PlayerWarps.get().getCustomData().getStringList("command-whitelist");
                                        commands.add(StringUtils.chop(command));
                                        PlayerWarps.get().getCustomData().set("command-whitelist", commands);
                                        PlayerWarps.get().saveConfig();
                                        PlayerWarps.get().reloadConfig();
                                        p.sendMessage(Utils.replace("&6" + command + "&ehas been added to the command whitelist"));
                                    }
                                } else {
                                    sender.sendMessage(Utils.replace("&eOnly players can execute that command"));
                                }
                            } else {
                                sender.sendMessage(Utils.replace("&ePlease specify a command to whitelist"));
                            }
                        } else if (args[0].equals("commandDel")) {
                            if (!sender.hasPermission("core.warpcreates.commandDel")) {
                                Utils.sendMessage(sender, noPerms);
                            } else if (args.length >= 1) {
                                if (sender instanceof Player) {
                                    String command = "";
                                    // Built like commandAdd, except that each word is lowercased,
                                    // so 'Kit Tools' is looked up as 'kit tools', and entries are
                                    // matched ignoring case.
                                    for (int i = 1; i < args.length; ++i) {
                                        command = command + (args[i] + " ").toLowerCase();
                                    }
                                    Player p = (Player)sender;
                                    if (PlayerWarps.get().getCustomData().getStringList("command-whitelist").stream().noneMatch(StringUtils.chop(command)::equalsIgnoreCase)) {
                                        p.sendMessage(Utils.replace("&6" + command + "&ewasn't already whitelisted"));
                                    } else {
                                        List<String> commands = PlayerWarps.get().getCustomData().getStringList("command-whitelist");
                                        // Every entry equal ignoring case is removed; the list is
                                        // then stored, saved and reloaded as in commandAdd.
                                        commands.removeIf(StringUtils.chop(command)::equalsIgnoreCase);
                                        PlayerWarps.get().getCustomData().set("command-whitelist", commands);
                                        PlayerWarps.get().saveConfig();
                                        PlayerWarps.get().reloadConfig();
                                        p.sendMessage(Utils.replace("&6" + command + "&ehas been removed from the command whitelist"));
                                    }
                                } else {
                                    sender.sendMessage(Utils.replace("&eOnly players can execute that command"));
                                }
                            } else {
                                sender.sendMessage(Utils.replace("&ePlease specify a command to unwhitelist"));
                            }
                        } else {
                            // Any other first word at five or more arguments gets help.
                            this.helpMenu(sender);
                        }
                    }
                }
            } else {
                // Other senders get only this refusal, written through the console logger.
                Utils.sendConsoleMessage("&cYou cannot use this command in console.");
            }
        } else if (cmd.getName().equalsIgnoreCase("warpcreateblock")) {
            if (!sender.hasPermission("core.warpcreates.giveblock")) {
                Utils.sendMessage(sender, noPerms);
            } else if (sender instanceof ConsoleCommandSender) {
                // The console gets its help with no arguments, with any count other than 4, or
                // with a first word other than giveBlock.
                if (args.length == 0) {
                    this.helpMenuGiveBlockConsole();
                } else if (args.length == 4) {
                    // giveBlock <amount> <h|m|s> <player>, e.g. 'giveBlock 10 m SamplePlayer'.
                    if (args[0].equalsIgnoreCase("giveBlock")) {
                        if (args[1] != null) {
                            if (!args[2].equalsIgnoreCase("h") && !args[2].equalsIgnoreCase("m") && !args[2].equalsIgnoreCase("s")) {
                                Utils.sendMessage(sender, "&cYou can only use 1 time span in warpcreation.");
                            } else {
                                // The target must be online; unlike warpcreate create, there is no
                                // offline fallback.
                                Player target = Bukkit.getPlayer(args[3]);
                                if (target != null) {
                                    // Only a Building flag of 'true' blocks the gift; a missing
                                    // flag or any other value allows it.
                                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                                        Utils.sendConsoleMessage("&6" + target.getName() + " &ccannot be given this item as they're building a warp already.");
                                    } else {
                                        // The same digit-only filter as warpcreate create: '10'
                                        // passes, '1o' returns false.
                                        Pattern pattern = Pattern.compile("[^0-9 ]");
                                        Matcher match = pattern.matcher(args[1]);
                                        boolean found = match.find();
                                        if (found) {
                                            Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                            return false;
                                        }
                                        int time = 0;
                                        // The label joins amount and unit without a space, e.g.
                                        // '10' and 'm' give '10m'; it names the item, appears in
                                        // the last lore line and is stored as the WarpCreate
                                        // metadata value.
                                        String timelength = args[1] + args[2];
                                        if (args[2].equalsIgnoreCase("h")) {
                                            time = Integer.parseInt(args[1]) * 3600;
                                        } else if (args[2].equalsIgnoreCase("m")) {
                                            time = Integer.parseInt(args[1]) * 60;
                                        } else if (args[1].equalsIgnoreCase("s")) {
                                            time = Integer.parseInt(args[1]);
                                        }
                                        // Builds a LAPIS_BLOCK named 'WarpCreate [10m]' with five
                                        // lore lines ending in the right-click hint, each passed
                                        // through Utils.replace.
                                        List<String> wclore = new ArrayList<String>();
                                        ItemStack wcblock = new ItemStack(Material.LAPIS_BLOCK);
                                        ItemMeta im = wcblock.getItemMeta();
                                        wclore.add(Utils.replace("&3This is a WarpCreate."));
                                        wclore.add(Utils.replace("&3WarpCreates allow the player with"));
                                        wclore.add(Utils.replace("&3this item to create a PlayerWarp."));
                                        wclore.add(Utils.replace("&3This will clear your inventory so put away any other items."));
                                        wclore.add(Utils.replace("&7[&eRight-Click this to create a " + timelength + " WarpCreate&7]"));
                                        im.setDisplayName(Utils.replace("&3WarpCreate &7[&3" + timelength + "&7]"));
                                        im.setLore(wclore);
                                        // setItemMeta comes after the name and lore are set on im,
                                        // since Bukkit applies the meta to the stack only when it
                                        // is set back.
                                        wcblock.setItemMeta(im);
                                        // Each gift gets a fresh 35-character string from
                                        // RandomStringGenerator as its AntiDupe tag, so two blocks
                                        // with the same time label still carry different tags
                                        // unless the generator repeats a value.
                                        String antiDupe = RandomStringGenerator.randomString(35, true, true, false);
                                        // The stack returned by setMetadata is kept and tagged
                                        // again with WarpCreate, so the item handed out carries
                                        // both tags.
                                        wcblock = ItemMetadata.setMetadata(wcblock, "AntiDupe", antiDupe);
                                        target.getInventory().addItem(ItemMetadata.setMetadata(wcblock, "WarpCreate", timelength));
                                        // The confirmation goes to the console through
                                        // sendConsoleMessage, and the target gets a matching line.
                                        Utils.sendConsoleMessage("&eYou have given a &3" + timelength + " &eWarpCreate &eto &6" + target.getName() + " &e.");
                                        Utils.sendMessage(target, "&eYou have been given a &3" + timelength + " &eWarpCreate &eto &6" + target.getName() + " &e.");
                                    }
                                } else {
                                    // Names that are not online get this reply; nothing is held
                                    // for them.
                                    Utils.sendMessage(sender, "&6" + args[3] + " &eis not online.");
                                }
                            }
                        } else {
                            this.helpMenuGiveBlockConsole();
                        }
                    } else {
                        this.helpMenuGiveBlockConsole();
                    }
                } else {
                    this.helpMenuGiveBlockConsole();
                }
            } else if (sender instanceof Player) {
                if (args.length == 0) {
                    this.helpMenuGiveBlock(sender);
                } else if (args.length == 4) {
                    if (args[0].equalsIgnoreCase("giveBlock")) {
                        if (args[1] != null) {
                            if (!args[2].equalsIgnoreCase("h") && !args[2].equalsIgnoreCase("m") && !args[2].equalsIgnoreCase("s")) {
                                Utils.sendMessage(sender, "&cYou can only use 1 time span in warpcreation.");
                            } else {
                                Player target = Bukkit.getPlayer(args[3]);
                                if (target != null) {
                                    // As in the console branch, only a Building flag of 'true'
                                    // blocks the gift.
                                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building") != null && PlayerWarps.get().getCustomData().getString("Warps-Created-By." + target.getUniqueId().toString() + ".Building").equalsIgnoreCase("true")) {
                                        Utils.sendMessage(sender, "&6" + target.getName() + "&ccannot be given this item as they're building a warp already.");
                                    } else {
                                        Pattern pattern = Pattern.compile("[^0-9 ]");
                                        Matcher match = pattern.matcher(args[1]);
                                        boolean found = match.find();
                                        if (found) {
                                            Utils.sendMessage(sender, "&cError: the time is not alphabetic nor symbolized.");
                                            return false;
                                        }
                                        int time = 0;
                                        String timelength = args[1] + args[2];
                                        if (args[2].equalsIgnoreCase("h")) {
                                            time = Integer.parseInt(args[1]) * 3600;
                                        } else if (args[2].equalsIgnoreCase("m")) {
                                            time = Integer.parseInt(args[1]) * 60;
                                        } else if (args[1].equalsIgnoreCase("s")) {
                                            time = Integer.parseInt(args[1]);
                                        }
                                        // The same item as in the console branch; here the name is
                                        // set before the lore, which gives the same result because
                                        // both go on im before setItemMeta.
                                        List<String> wclore = new ArrayList<String>();
                                        ItemStack wcblock = new ItemStack(Material.LAPIS_BLOCK);
                                        ItemMeta im = wcblock.getItemMeta();
                                        im.setDisplayName(Utils.replace("&3WarpCreate &7[&3" + timelength + "&7]"));
                                        wclore.add(Utils.replace("&3This is a WarpCreate."));
                                        wclore.add(Utils.replace("&3WarpCreates allow the player with"));
                                        wclore.add(Utils.replace("&3this item to create a PlayerWarp."));
                                        wclore.add(Utils.replace("&3This will clear your inventory so put away any other items."));
                                        wclore.add(Utils.replace("&7[&eRight-Click this to create a " + timelength + " WarpCreate&7]"));
                                        im.setLore(wclore);
                                        wcblock.setItemMeta(im);
                                        String antiDupe = RandomStringGenerator.randomString(35, true, true, false);
                                        wcblock = ItemMetadata.setMetadata(wcblock, "AntiDupe", antiDupe);
                                        target.getInventory().addItem(ItemMetadata.setMetadata(wcblock, "WarpCreate", timelength));
                                        Utils.sendMessage(sender, "&eYou have given a &3" + timelength + " &eWarpCreate &eto &6" + target.getName() + " &e.");
                                        Utils.sendMessage(target, "&eYou have been given a &3" + timelength + " &eWarpCreate &eto &6" + target.getName() + " &e.");
                                    }
                                } else {
                                    Utils.sendMessage(sender, "&6" + args[3] + " &eis not online.");
                                }
                            }
                        } else {
                            this.helpMenuGiveBlock(sender);
                        }
                    } else {
                        this.helpMenuGiveBlock(sender);
                    }
                } else {
                    this.helpMenuGiveBlock(sender);
                }
            }
        }
        // Reached by every path that did not return false early.
        return true;
    }

    /**
     * Lists only the subcommands the sender holds the node for and counts them for the footer;
     * e.g. a sender with only create and delete sees the header, two lines and '(2 results)'. The
     * footer always says page 1 of 1.
     */
    private void helpMenu(CommandSender player) {
        ArrayList<String> helpMenu = new ArrayList<String>();
        int count = 0;
        helpMenu.add(Utils.replace(this.help));
        if (player.hasPermission("core.warpcreates.create")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate create <time> <time-span> <player-name> &e- &3Example: &e/warpcreate create 10 m SamplePlayer"));
            ++count;
        }
        if (player.hasPermission("core.warpcreates.delete")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate delete <player-name> &e- &3Example: &e/warpcreate delete SamplePlayer"));
            ++count;
        }
        if (player.hasPermission("core.warpcreates.fix")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate fix <player-name> &e- &3Example: &e/warpcreate fix SamplePlayer"));
            ++count;
        }
        if (player.hasPermission("core.warpcreates.warpqueue")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate warpqueue <page> &e- &3Example: &e/warpcreate warpqueue 4"));
            ++count;
        }
        if (player.hasPermission("core.warpcreates.approve")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate approve <player-name> &e- &3Example: &e/warpcreate approve SamplePlayer"));
            ++count;
        }
        if (player.hasPermission("core.warpcreates.approveconfirm")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate approveconfirm <player-name> &e- &3Example: &e/warpcreate approveconfirm SamplePlayer"));
            ++count;
        }
        if (player.hasPermission("core.warpcreates.commandAdd")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate commandAdd <command> &e- &3Example: &e/warpcreate commandAdd kit tools"));
            ++count;
        }
        if (player.hasPermission("core.warpcreates.commandDel")) {
            helpMenu.add(Utils.replace(" &e- /warpcreate commandDel <command> &e- &3Example: &e/warpcreate commandDel kit tools"));
            ++count;
        }
        helpMenu.add(Utils.replace("&e- Showing page &61 &eof &61 &e(" + count + " results)."));
        for (String s : helpMenu) {
            Utils.sendMessage(player, s);
        }
    }

    /**
     * Console version: all eight lines unconditionally, without the leading slash and sent through
     * the console logger, so count is always 8.
     */
    private void helpMenuConsole() {
        ArrayList<String> helpMenu = new ArrayList<String>();
        int count = 0;
        helpMenu.add(Utils.replace(this.help));
        helpMenu.add(Utils.replace(" &e- warpcreate create <time> <time-span> <player-name> &e- &3Example: &ewarpcreate create 10 m SamplePlayer"));
        ++count;
        helpMenu.add(Utils.replace(" &e- warpcreate delete <player-name> &e- &3Example: &ewarpcreate delete SamplePlayer"));
        ++count;
        helpMenu.add(Utils.replace(" &e- warpcreate fix <player-name> &e- &3Example: &ewarpcreate fix SamplePlayer"));
        ++count;
        helpMenu.add(Utils.replace(" &e- warpcreate warpqueue <page> &e- &3Example: &ewarpcreate warpqueue 4"));
        ++count;
        helpMenu.add(Utils.replace(" &e- warpcreate approve <player-name> &e- &3Example: &ewarpcreate approve SamplePlayer"));
        ++count;
        helpMenu.add(Utils.replace(" &e- warpcreate approveconfirm <player-name> &e- &3Example: &ewarpcreate approveconfirm SamplePlayer"));
        ++count;
        helpMenu.add(Utils.replace(" &e- warpcreate commandAdd <command> &e- &3Example: &ewarpcreate commandAdd kit tools"));
        ++count;
        helpMenu.add(Utils.replace(" &e- warpcreate commandDel <command> &e- &3Example: &ewarpcreate commandDel kit tools"));
        ++count;
        helpMenu.add(Utils.replace("&e- Showing page &61 &eof &61 &e(" + count + " results)."));
        for (String s : helpMenu) {
            Utils.sendConsoleMessage(s);
        }
    }

    /**
     * Shows only the giveBlock line, and only with the giveblock node; onCommand checks that node
     * before calling this, so count is 1 whenever it runs from there.
     */
    private void helpMenuGiveBlock(CommandSender player) {
        ArrayList<String> helpMenu = new ArrayList<String>();
        int count = 0;
        helpMenu.add(Utils.replace(this.help));
        if (player.hasPermission("core.warpcreates.giveblock")) {
            helpMenu.add(Utils.replace(" &e- /warpcreateblock giveBlock <time-span> <player-name> &e- &3Example: &e/warpcreateblock giveBlock 10 m SamplePlayer"));
            ++count;
        }
        helpMenu.add(Utils.replace("&e- Showing page &61 &eof &61 &e(" + count + " results)."));
        for (String s : helpMenu) {
            Utils.sendMessage(player, s);
        }
    }

    /**
     * Console form of the giveBlock help; count is always 1.
     */
    private void helpMenuGiveBlockConsole() {
        ArrayList<String> helpMenu = new ArrayList<String>();
        int count = 0;
        helpMenu.add(Utils.replace(this.help));
        helpMenu.add(Utils.replace(" &e- warpcreateblock giveBlock <time-span> <player-name> &e- &3Example: &ewarpcreateblock giveBlock 10 m SamplePlayer"));
        ++count;
        helpMenu.add(Utils.replace("&e- Showing page &61 &eof &61 &e(" + count + " results)."));
        for (String s : helpMenu) {
            Utils.sendConsoleMessage(s);
        }
    }

    public static ArrayList<String> warpqueue = new ArrayList<String>();
    /**
     * Header line shared by all four help menus.
     */
    private String help = "&e=== &6WarpCreate Help-Menu &e===";
    private String usageWC = "&eUsage: &f/&ewarpcreate &6<create, delete, fix, approve, approveconfirm, warpqueue, commandAdd, commandDel, reload> &e(warpqueue-page-#) (command) &e(<10m, 20m, 30m, 90m>) (<player>).";
    private String usageWCB = "&eUsage: &f/&ewarpcreateblock &6giveBlock <10m, 20m, 30m, 90m> <player>&e.";
    /**
     * The single refusal text sent on every failed permission check in onCommand.
     */
    private static String noPerms = "&cYou do not have permission to use this!";

}
