/*
 * Static helpers for a player-warp feature: chat colour translation and messaging, duration
 * formatting, paged listings, and reads and writes of per-player records in the plugin's custom
 * data store, keyed by player UUID strings. A record lives under Warps-Created-By.<uuid> and holds
 * the location, the pre-build coordinates, the wall items and the Building, Need-Approval and
 * Approved flags. Edit time and transaction history are kept under Warp-Edit-Time and
 * Warp-Edit-Transactions, and used-key markers under Used-Warp-Blocks. Writes to getCustomData()
 * are followed by saveConfig() and reloadConfig() on the plugin instance. The flags move in order:
 * saveWarpBuilding sets Building, removeWarpBuilding queues the record for approval, and saveWarp
 * stores the location and marks it approved, which is the state getWarps counts.
 */
package str.playerwarps.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import str.playerwarps.PlayerWarps;

public class Utils {

    /**
     * Splits the count into days, hours, minutes and seconds by successive division and remainder,
     * then drops only the leading zero units. For example, 90061 gives 1 day with 3661 left, then
     * 1 hour with 61 left, then 1 minute and 1 second, so "1d1h1m1s". 3605 keeps its inner zero as
     * "1h0m5s", and 0 gives "0s".
     */
    public static String formatSeconds(long seconds) {
        long days = seconds / 86400;
        seconds %= 86400;
        long hh = seconds / 3600;
        seconds %= 3600;
        long mm = seconds / 60;
        seconds %= 60;
        long ss = seconds;

        if (days > 0) {
            return days + "d" + hh + "h" + mm + "m" + ss + "s";
        } else if (hh > 0) {
            return hh + "h" + mm + "m" + ss + "s";
        } else if (mm > 0) {
            return mm + "m" + ss + "s";
        } else {
            return ss + "s";
        }
    }

    /**
     * Turns each '&' that is followed by a colour or format code into the section-sign form that
     * chat uses. An '&' not followed by such a code is left as it is.
     */
    public static String replace(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(replace(message));
    }

    /**
     * Sends the colour-translated message to each player online at the time of the call. The
     * console does not receive it.
     */
    public static void bMsg(String message) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            sendMessage(p, message);
        }
    }

    /**
     * Sends the translated message to the server console only, not to players.
     */
    public static void sendConsoleMessage(String message) {
        PlayerWarps.get().getServer().getConsoleSender().sendMessage(replace(message));
    }

    /**
     * Marks the key as used under Used-Warp-Blocks, so getUsedWarpCreate later returns true for
     * it.
     */
    public static void saveUsedWarpCreate(String key) {
        PlayerWarps.get().getCustomData().set("Used-Warp-Blocks." + key, true);
        PlayerWarps.get().saveConfig();
        PlayerWarps.get().reloadConfig();
    }

    /**
     * Returns false when the section or the key is absent. Returns true only when the stored
     * value, read as a string, equals "true" ignoring case.
     */
    public static boolean getUsedWarpCreate(String key) {
        boolean duped = false;
        // Check whether this key was already marked as used.
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Used-Warp-Blocks") == null) {
            duped = false;
        } else {
            if (!(PlayerWarps.get().getCustomData().get("Used-Warp-Blocks." + key) == null)) {
                if (PlayerWarps.get().getCustomData().getString("Used-Warp-Blocks." + key).equalsIgnoreCase("true")) {
                    duped = true;
                } else {
                    duped = false;
                }
            }
        }
        return duped;
    }

    /**
     * Stores the location under the xb, yb, zb and worldnameB keys, kept apart from the x, y, z
     * and worldname keys that saveWarp writes. getPlayerWarpLocation reads the xb, yb and zb
     * values back.
     */
    public static void saveWarpCoordsBefore(String playeruuid, Location loc) {
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".xb", loc.getX());
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".yb", loc.getY());
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".zb", loc.getZ());
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".worldnameB", loc.getWorld().getName());
        PlayerWarps.get().saveConfig();
        PlayerWarps.get().reloadConfig();
    }

    /**
     * Returns 0 when the section or the key is missing, and otherwise the stored value read as an
     * int.
     */
    public static int getEditTime(String playeruuid) {
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warp-Edit-Time") == null) {
            return 0;
        } else {
            if (!(PlayerWarps.get().getCustomData().get("Warp-Edit-Time." + playeruuid) == null)) {
                return PlayerWarps.get().getCustomData().getInt("Warp-Edit-Time." + playeruuid);

            } else {
                return 0;
            }
        }
    }

    /**
     * Reports only whether any value exists under the player's transaction key. It does not check
     * how many entries the list holds.
     */
    public static boolean getTransactions(String playeruuid) {
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warp-Edit-Transactions") == null) {
            return false;
        } else {
            if (!(PlayerWarps.get().getCustomData().get("Warp-Edit-Transactions." + playeruuid) == null)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Removes the player's transaction list and edit time when present. It then removes the whole
     * Warps-Created-By record unconditionally, so the wall items and both coordinate sets go with
     * it.
     */
    public static void deleteWarpTransactions(String playeruuid) {
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warp-Edit-Transactions") != null) {
            if (!(PlayerWarps.get().getCustomData().get("Warp-Edit-Transactions." + playeruuid) == null)) {
                PlayerWarps.get().getCustomData().set("Warp-Edit-Transactions." + playeruuid, null);
            }
        }

        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warp-Edit-Time") != null) {
            if (!(PlayerWarps.get().getCustomData().get("Warp-Edit-Time." + playeruuid) == null)) {
                PlayerWarps.get().getCustomData().set("Warp-Edit-Time." + playeruuid, null);
            }
        }

        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid, null);
        PlayerWarps.get().saveConfig();
        PlayerWarps.get().reloadConfig();
    }

    /**
     * Transactions are kept newest first, with at most ten entries. An entry is stored as "&a"
     * plus the text when adding is "true" ignoring case, and as "&c" plus the text otherwise.
     */
    public static void saveEditTime(String playeruuid, int time, String transaction, String adding) {
        List<String> transactions = new ArrayList<String>();
        List<String> t;

        // The first transaction for a player starts a one-element list.
        if (PlayerWarps.get().getCustomData().get("Warp-Edit-Transactions." + playeruuid) == null) {
            transactions.add((adding.equalsIgnoreCase("true")) ? "&a" + transaction : "&c" + transaction);
            PlayerWarps.get().getCustomData().set("Warp-Edit-Transactions." + playeruuid, transactions);
            PlayerWarps.get().saveConfig();
            PlayerWarps.get().reloadConfig();
        } else {
            // Below ten entries, the new entry is placed in front of the stored ones. A list
            // longer than ten matches neither branch and is left unchanged.
            if (PlayerWarps.get().getCustomData().getStringList("Warp-Edit-Transactions." + playeruuid).size() < 10) {
                t = PlayerWarps.get().getCustomData().getStringList("Warp-Edit-Transactions." + playeruuid);
                transactions.add((adding.equalsIgnoreCase("true")) ? "&a" + transaction : "&c" + transaction);
                for (int i = 0; i < t.size(); i++) {
                    transactions.add(t.get(i));
                }
                PlayerWarps.get().getCustomData().set("Warp-Edit-Transactions." + playeruuid, transactions);
                PlayerWarps.get().saveConfig();
                PlayerWarps.get().reloadConfig();
            } else if (PlayerWarps.get().getCustomData().getStringList("Warp-Edit-Transactions." + playeruuid).size() == 10) {
                t = PlayerWarps.get().getCustomData().getStringList("Warp-Edit-Transactions." + playeruuid);
                t.remove(9);
                PlayerWarps.get().getCustomData().set("Warp-Edit-Transactions." + playeruuid, t);
                PlayerWarps.get().saveConfig();
                PlayerWarps.get().reloadConfig();

                transactions.add((adding.equalsIgnoreCase("true")) ? "&a" + transaction : "&c" + transaction);
                for (int i = 0; i < t.size(); i++) {
                    transactions.add(t.get(i));
                }
                PlayerWarps.get().getCustomData().set("Warp-Edit-Transactions." + playeruuid, transactions);
                PlayerWarps.get().saveConfig();
                PlayerWarps.get().reloadConfig();
            }
        }

        // The first call stores time as given. Later calls add time to the stored value when
        // adding is "true" and overwrite it otherwise. For example, a stored 300 with time 60
        // becomes 360 when adding and 60 when not.
        if (PlayerWarps.get().getCustomData().get("Warp-Edit-Time." + playeruuid) == null) {
            PlayerWarps.get().getCustomData().set("Warp-Edit-Time." + playeruuid, time);
            PlayerWarps.get().saveConfig();
            PlayerWarps.get().reloadConfig();
        } else {
            if (adding.equalsIgnoreCase("true")) {
                time = PlayerWarps.get().getCustomData().getInt("Warp-Edit-Time." + playeruuid) + time;
            }
            PlayerWarps.get().getCustomData().set("Warp-Edit-Time." + playeruuid, time);
            PlayerWarps.get().saveConfig();
            PlayerWarps.get().reloadConfig();
        }
    }

    /**
     * Sets only the Building flag, which isPlayerBuilding checks together with the player's
     * current world.
     */
    public static void saveWarpBuilding(String playeruuid) {
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Building", true);
        PlayerWarps.get().saveConfig();
        PlayerWarps.get().reloadConfig();
    }

    /**
     * Ends the building phase and queues the record for approval: Building and Approved become
     * false and Need-Approval becomes true. saveWarp later reverses the last two.
     */
    public static void removeWarpBuilding(String playeruuid) {
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Building", false);
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Approved", false);
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Need-Approval", true);
        PlayerWarps.get().saveConfig();
        PlayerWarps.get().reloadConfig();
    }

    public static void saveWarp(String playeruuid, Location loc) {
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".x", loc.getX());
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".y", loc.getY());
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".z", loc.getZ());
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".worldname", loc.getWorld().getName());
        // Saving the warp location clears the pending-approval flag and marks the warp approved.
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Need-Approval", false);
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Approved", true);
        PlayerWarps.get().saveConfig();
        PlayerWarps.get().reloadConfig();
    }

    /**
     * Deletes the player's whole record, including wall items and pre-build coordinates. Nothing
     * is written when no record exists.
     */
    public static void removeWarp(String playeruuid) {
        if (PlayerWarps.get().getCustomData().contains("Warps-Created-By." + playeruuid)) {
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid, null);
            PlayerWarps.get().saveConfig();
            PlayerWarps.get().reloadConfig();
        }
    }

    /**
     * Returns null when the player has no record. Otherwise it returns the item under roomWallItem
     * when first is true, or under warpWallItem when it is false, and that is null if the key was
     * never saved.
     */
    public static ItemStack getWallData(String playeruuid, boolean first) {
        if (!PlayerWarps.get().getCustomData().contains("Warps-Created-By." + playeruuid)) {
            return null;
        } else {
            if (first) {
                return PlayerWarps.get().getCustomData().getItemStack("Warps-Created-By." + playeruuid + ".roomWallItem");
            } else {
                return PlayerWarps.get().getCustomData().getItemStack("Warps-Created-By." + playeruuid + ".warpWallItem");
            }
        }
    }

    /**
     * Uses the same first flag as getWallData to choose between roomWallItem and warpWallItem.
     * Passing null for block removes the key.
     */
    public static void saveWallData(String playeruuid, ItemStack block, boolean first) {
        if (first) {
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".roomWallItem", block);
        } else {
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".warpWallItem", block);
        }
        PlayerWarps.get().saveConfig();
        PlayerWarps.get().reloadConfig();
    }

    /**
     * Clears the approved location and the three status flags but keeps the wall items and the xb,
     * yb and zb coordinates. After this, getWarps no longer counts the record and isPlayerBuilding
     * returns false for it.
     */
    public static void fixWarp(String playeruuid) {
        if (PlayerWarps.get().getCustomData().contains("Warps-Created-By." + playeruuid)) {
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".x", null);
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".y", null);
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".z", null);
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".worldname", null);
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Building", null);
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Approved", null);
            PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Need-Approval", null);
            PlayerWarps.get().saveConfig();
            PlayerWarps.get().reloadConfig();
        }
    }

    /**
     * Clears the same keys as fixWarp, using an early return instead of an enclosing check when
     * the record is missing.
     */
    public static void saveEditingWarp(String playeruuid) {
        if (!PlayerWarps.get().getCustomData().contains("Warps-Created-By." + playeruuid)) {
            return;
        }
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".x", null);
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".y", null);
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".z", null);
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".worldname", null);
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Building", null);
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Approved", null);
        PlayerWarps.get().getCustomData().set("Warps-Created-By." + playeruuid + ".Need-Approval", null);
        PlayerWarps.get().saveConfig();
        PlayerWarps.get().reloadConfig();

    }

    /**
     * Reads the x, y, z and worldname keys written by saveWarp and does nothing when the player
     * has no record. The teleport happens before the name lookup, and playeruuid must be in UUID
     * form, or UUID.fromString throws IllegalArgumentException after the player has already moved.
     */
    public static void teleportToWarp(Player player, String playeruuid) {
        if (PlayerWarps.get().getCustomData().contains("Warps-Created-By." + playeruuid)) {
            double x = PlayerWarps.get().getCustomData().getDouble("Warps-Created-By." + playeruuid + ".x");
            double y = PlayerWarps.get().getCustomData().getDouble("Warps-Created-By." + playeruuid + ".y");
            double z = PlayerWarps.get().getCustomData().getDouble("Warps-Created-By." + playeruuid + ".z");
            String worldname = PlayerWarps.get().getCustomData().getString("Warps-Created-By." + playeruuid + ".worldname");

            Location loc = new Location(Bukkit.getWorld(worldname), x, y, z);
            player.teleport(loc);
            // The owner's name comes from the online player when they are connected, and from the
            // offline-player lookup otherwise.
            if (Bukkit.getPlayer(UUID.fromString(playeruuid)) != null) {
                Utils.sendMessage(player, "&eTeleporting to &6" + Bukkit.getPlayer(UUID.fromString(playeruuid)).getName() + "'s &eplayerwarp.");
            } else {
                Utils.sendMessage(player, "&eTeleporting to &6" + Bukkit.getOfflinePlayer(UUID.fromString(playeruuid)).getName() + "'s &eplayerwarp.");
            }
        }
    }

    /**
     * Builds the location from the xb, yb and zb keys written by saveWarpCoordsBefore, always in
     * the world named "PlayerWarps-World" rather than the stored worldnameB. Returns null when the
     * player has no record.
     */
    public static Location getPlayerWarpLocation(String playeruuid) {
        if (!PlayerWarps.get().getCustomData().contains("Warps-Created-By." + playeruuid)) {
            return null;
        } else {
            double x = PlayerWarps.get().getCustomData().getDouble("Warps-Created-By." + playeruuid + ".xb");
            double y = PlayerWarps.get().getCustomData().getDouble("Warps-Created-By." + playeruuid + ".yb");
            double z = PlayerWarps.get().getCustomData().getDouble("Warps-Created-By." + playeruuid + ".zb");

            return new Location(Bukkit.getWorld("PlayerWarps-World"), x, y, z);
        }
    }

    /**
     * Returns null for a UUID that has never joined this server, instead of the offline player
     * object that Bukkit creates for it.
     */
    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
        return (offlinePlayer.hasPlayedBefore()) ? offlinePlayer : null;
    }

    public static int getWarps() {
        int i = 0;
        // No Warps-Created-By section means no warps; UUID.fromString throws if any key there is
        // not a UUID.
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By") == null) {
            return i;
        }
        Set<String> set = PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By").getKeys(false);
        for (String key : set) {
            UUID uuid = UUID.fromString(key);

            // A record is counted only when Need-Approval reads "false" ignoring case and a
            // worldname exists, which is the state saveWarp leaves. Records whose Need-Approval is
            // true or absent are skipped.
            if (!(PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString()) == null)) {
                if (!(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval") == null)) {
                    if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + uuid.toString() + ".Need-Approval").equalsIgnoreCase("false")) {
                        if (!(PlayerWarps.get().getCustomData().get("Warps-Created-By." + uuid.toString() + ".worldname") == null)) {
                            i++;
                        }
                    }
                }
            }
        }
        return i;
    }

    /**
     * Unlike replace, this turns every '&' into the section sign, including those not followed by
     * a valid code. The pattern "&" has no special meaning as a regular expression, so it matches
     * literally.
     */
    public static String replaceEveryAmpersand(String message) {
        return message.replaceAll("&", "\u00a7");
    }

    public static boolean isPlayerBuilding(Player player) {
        // The player counts as building only while standing in their own world "PlayerWarp <uuid>"
        // and their record has Building set to "true"; a record without a Building value does not
        // count.
        if (player.getWorld() == Bukkit.getWorld("PlayerWarp " + player.getUniqueId().toString())) {
            if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + player.getUniqueId().toString()) != null) {
                if ("true".equalsIgnoreCase(PlayerWarps.get().getCustomData().getString("Warps-Created-By." + player.getUniqueId().toString() + ".Building"))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Shows five entries per page, each as a clickable line that runs "/warpcreate approve
     * <entry>" and has matching hover text. The sender must be a Player when the list is not
     * empty, because it is cast in order to send the clickable messages.
     */
    public static void paginate(CommandSender sender, ArrayList<String> list, int page) {
        int contentLinesPerPage = 5;
        int totalPageCount = 1;

        // The page count rounds up and is at least one. For example, 12 entries give 12 / 5 + 1 =
        // 3 pages, 10 entries give 2, and an empty list gives 1.
        if (list.size() % contentLinesPerPage == 0) {
            if (list.size() > 0) {
                totalPageCount = list.size() / contentLinesPerPage;
            } else {
                totalPageCount = 1;
            }
        } else {
            totalPageCount = list.size() / contentLinesPerPage + 1;
        }

        if (page <= totalPageCount) {
            String paginatefirstline = "&ePage &3" + String.valueOf(page) + "&f/&3" + String.valueOf(totalPageCount) + "&e.";

            sendMessage(sender, paginatefirstline);

            if (list.isEmpty()) {
                sendMessage(sender, "&cThere is nothing to show...");
            } else {
                int i = 0;
                int k = 0;
                // After page becomes zero-based, k counts entries from 1 and i counts the entries
                // shown. The first entry printed is number page*5+1 and the last is page*5+5, so
                // page 2 of 12 shows entries 6 to 10 because k = 11 is excluded. A page of zero or
                // less prints the header and then no entries, since k never reaches the start
                // index.
                page--;
                Player player = (Player) sender;
                for (String entry : list) {
                    k++;
                    if ((page * contentLinesPerPage + i) + 1 == k && k != (page * contentLinesPerPage + contentLinesPerPage) + 1) {
                        i++;
                        TextComponent msg = new TextComponent(replace(" - &3" + entry + " &f- &eClick to view and approve warp."));
                        msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(replace("&eClick to view and approve warp.")).create()));
                        msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/warpcreate approve " + entry));
                        player.spigot().sendMessage(msg);
                    }
                }
            }
        } else {
            sendMessage(sender, "&eThere are only &3" + totalPageCount + " &epage(s).");
        }
    }

    /**
     * Uses the same page count and entry selection as paginate, but prints each entry as plain
     * coloured text with no hover or click action. The sender likewise must be a Player when the
     * list is not empty.
     */
    public static void paginate1(CommandSender sender, ArrayList<String> list, int page) {

        int contentLinesPerPage = 5;
        int totalPageCount = 1;

        if (list.size() % contentLinesPerPage == 0) {
            if (list.size() > 0) {
                totalPageCount = list.size() / contentLinesPerPage;
            } else {
                totalPageCount = 1;
            }
        } else {
            totalPageCount = list.size() / contentLinesPerPage + 1;
        }

        if (page <= totalPageCount) {
            String paginatefirstline = "&ePage &3" + String.valueOf(page) + "&f/&3" + String.valueOf(totalPageCount) + "&e.";

            sendMessage(sender, paginatefirstline);

            if (list.isEmpty()) {
                sendMessage(sender, "&cThere is nothing to show...");
            } else {
                int i = 0;
                int k = 0;
                page--;
                Player player = (Player) sender;
                for (String entry : list) {
                    k++;
                    if ((page * contentLinesPerPage + i) + 1 == k && k != (page * contentLinesPerPage + contentLinesPerPage) + 1) {
                        i++;
                        TextComponent msg = new TextComponent(replace(" &e- &6" + entry));
                        player.spigot().sendMessage(msg);
                    }
                }
            }
        } else {
            sendMessage(sender, "&eThere are only &3" + totalPageCount + " &epage(s).");
        }
    }

    /**
     * Prefixes the command with "/" so that player.chat runs it as a command under the player's
     * name. The call is wrapped in a single TaskChain task, and the chain is then executed.
     */
    public static void performCommand(Player player, String command) {
        TaskChain.newChain()
                .add(new TaskChain.GenericTask() {
                    @Override
                    public void run() {
                        player.chat("/" + command);
                    }
                })
                .execute();
    }
}
