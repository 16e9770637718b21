/*
 * Restricts players whose custom-data entry "Warps-Created-By.<uuid>.Building" reads "true"
 * (ignoring case), working from the material names listed under Blocked-Items. Inventory clicks,
 * creative-inventory actions, hand interactions and item consumption that involve a listed
 * material are cancelled, those items are removed, and the player gets a message. Item drops are
 * cancelled outright. Each handler repeats the same three-step check: the player's section exists,
 * the Building string is non-null, and that string equals "true". The null check must come before
 * equalsIgnoreCase so that players without the key don't throw.
 */
package str.playerwarps.listener;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

import str.playerwarps.PlayerWarps;
import str.playerwarps.util.Utils;

public class InventoryListener implements Listener {

    /**
     * Read once, when the listener is constructed. Each entry is resolved with
     * Material.getMaterial, which gives null for a name that matches no Material constant. For
     * example, with entries [TNT, foo], only TNT is ever enforced.
     */
    public List<String> filterList = PlayerWarps.get().getCustomData().getStringList("Blocked-Items");

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player p = ((Player) event.getWhoClicked());
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + p.getUniqueId().toString()) != null) {
            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building") != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building").equalsIgnoreCase("true")) {
                    // Each resolvable blocked material is handled separately, so one click that
                    // involves two listed materials cancels twice and sends two messages.
                    for (int i = 0; i < filterList.size(); i++) {
                        String blacklisted = filterList.get(i);
                        Material filter = Material.getMaterial(blacklisted);
                        // Skipping unresolved names keeps the type comparisons and remove calls
                        // below from receiving a null material.
                        if (filter == null) continue;
                        // If either the current item or the cursor is null, the else branch
                        // cancels the click for every resolvable entry, even though no blocked
                        // material is involved.
                        if (event.getCurrentItem() != null && event.getCursor() != null) {
                            // This branch is entered when the clicked slot, the cursor, or
                            // anywhere in event.getInventory() holds the material. Example: the
                            // cursor holds TNT while the player clicks an empty slot; the click is
                            // cancelled, every TNT stack in event.getInventory() is removed, and
                            // the message names "tnt".
                            if (event.getCurrentItem().getType().equals(filter) || event.getInventory().contains(filter) || event.getCursor().getType().equals(filter)) {
                                if (!event.getInventory().contains(filter) && !event.getCurrentItem().getType().equals(filter) && !event.getCursor().getType().equals(filter)) {
                                    if (!event.getClickedInventory().contains(filter))
                                        return;
                                    event.setCancelled(true);
                                    event.getInventory().remove(filter);
                                    Utils.sendMessage(p, "&cYou cannot have " + filter.toString().toLowerCase() + " &cinside of your inventory right now");
                                } else {
                                    // Inventory.remove(Material) clears every stack of the
                                    // material from event.getInventory(), not only the clicked
                                    // slot.
                                    event.setCancelled(true);
                                    event.getInventory().remove(filter);
                                    Utils.sendMessage(p, "&cYou cannot have " + filter.toString().toLowerCase() + " &cinside of your inventory right now");
                                }
                            }
                        } else {
                            event.setCancelled(true);

                        }

                    }
                }
            }
        }
    }
    /**
     * InventoryCreativeEvent is the click event Bukkit raises for creative-mode inventory actions,
     * so this handler sees creative grabs and clones.
     */
    @EventHandler
    public void onInventoryCreative(InventoryCreativeEvent event) {
        Player p = ((Player) event.getWhoClicked());
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + p.getUniqueId().toString()) != null) {
            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building") != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building").equalsIgnoreCase("true")) {

                    for (int i = 0; i < filterList.size(); i++) {
                        String blacklisted = filterList.get(i);
                        Material filter = Material.getMaterial(blacklisted);
                        if (filter == null) continue;
                        // For any of these seven actions the event is cancelled and messaged for
                        // each resolvable entry, whatever item is involved. With three valid
                        // entries, one CLONE_STACK sends three messages. No items are removed on
                        // this path.
                        if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || event.getAction() == InventoryAction.COLLECT_TO_CURSOR || event.getAction() == InventoryAction.DROP_ONE_SLOT || event.getAction() == InventoryAction.DROP_ALL_SLOT || event.getAction() == InventoryAction.DROP_ALL_CURSOR || event.getAction() == InventoryAction.DROP_ONE_CURSOR || event.getAction() == InventoryAction.CLONE_STACK) {
                            event.setCancelled(true);
                            Utils.sendMessage(p, "&cYou cannot have " + filter.toString().toLowerCase() + " &cinside of your inventory right now");
                        } else {
                            // Other creative actions fall through to the same checks as
                            // onInventoryClick.
                            if (event.getCurrentItem() != null && event.getCursor() != null) {
                                if (event.getCurrentItem().getType().equals(filter) || event.getInventory().contains(filter) || event.getCursor().getType().equals(filter)) {
                                    if (!event.getInventory().contains(filter) && !event.getCurrentItem().getType().equals(filter) && !event.getCursor().getType().equals(filter)) {
                                        if (!event.getClickedInventory().contains(filter))
                                            return;
                                        event.setCancelled(true);
                                        event.getInventory().remove(filter);
                                        Utils.sendMessage(p, "&cYou cannot have " + filter.toString().toLowerCase() + " &cinside of your inventory right now");
                                    } else {
                                        event.setCancelled(true);
                                        event.getInventory().remove(filter);
                                        Utils.sendMessage(p, "&cYou cannot have " + filter.toString().toLowerCase() + " &cinside of your inventory right now");
                                    }
                                }
                            } else {
                                event.setCancelled(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This is a second handler for InventoryClickEvent, so it runs on the same clicks as
     * onInventoryClick. It reacts only to the contents of event.getInventory(), whatever slot was
     * clicked.
     */
    @EventHandler
    public void onInventoryContents(InventoryClickEvent event) {
        Player p = ((Player) event.getWhoClicked());
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + p.getUniqueId().toString()) != null) {
            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building") != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building").equalsIgnoreCase("true")) {

                    for (int i = 0; i < filterList.size(); i++) {
                        String blacklisted = filterList.get(i);
                        Material filter = Material.getMaterial(blacklisted);
                        if (filter == null) continue;
                        if (event.getInventory().contains(filter) && event.getInventory().contains(filter)) {
                            // While a blocked material sits in the inventory, every click in it is
                            // cancelled. The removal on the next line is what lets later clicks go
                            // through.
                            event.setCancelled(true);
                            event.getInventory().remove(filter);
                            Utils.sendMessage(p, "&cYou cannot have " + filter.toString().toLowerCase() + " &cinside of your inventory right now");
                        }

                    }
                }
            }
        }
    }

    /**
     * Only the four click actions are checked, so PHYSICAL interactions such as stepping on
     * pressure plates are never blocked.
     */
    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + p.getUniqueId().toString()) != null) {
            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building") != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building").equalsIgnoreCase("true")) {
                    if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {
                        for (int i = 0; i < filterList.size(); i++) {
                            String blacklisted = filterList.get(i);
                            // Unresolved names are not skipped here. The type of the held item is
                            // a real Material, so comparing it with a null filter is simply false.
                            Material filter = Material.getMaterial(blacklisted);
                            if (event.getPlayer().getItemInHand().getType().equals(filter)) {
                                event.setCancelled(true);
                                // The removal targets the player's whole inventory, so every stack
                                // of the held material goes, not just the one in hand.
                                event.getPlayer().getInventory().remove(filter);
                                Utils.sendMessage(p, "&cYou cannot have " + filter.toString().toLowerCase() + " &cinside of your inventory right now");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Blocks eating or drinking a listed material. The item is removed from the player's inventory
     * as well as the consume being cancelled.
     */
    @EventHandler
    public void onConsume(PlayerItemConsumeEvent event) {
        Player p = event.getPlayer();
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + p.getUniqueId().toString()) != null) {
            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building") != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building").equalsIgnoreCase("true")) {
                    for (int i = 0; i < filterList.size(); i++) {
                        String blacklisted = filterList.get(i);
                        Material filter = Material.getMaterial(blacklisted);
                        // Material is an enum, so == compares identity. A null filter from an
                        // unknown name never equals the item's type.
                        if (filter == event.getItem().getType()) {
                            if (!event.getItem().getType().equals(filter)) return;

                            event.setCancelled(true);
                            event.getPlayer().getInventory().remove(filter);
                            Utils.sendMessage(p, "&cYou cannot have " + filter.toString().toLowerCase() + " &cinside of your inventory right now");

                        }
                    }
                }
            }
        }
    }

    /**
     * No filterList lookup happens here. Every drop is cancelled while the Building flag is
     * "true", whatever the item.
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        Player p = event.getPlayer();
        if (PlayerWarps.get().getCustomData().getConfigurationSection("Warps-Created-By." + p.getUniqueId().toString()) != null) {
            if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building") != null) {
                if (PlayerWarps.get().getCustomData().getString("Warps-Created-By." + p.getUniqueId().toString() + "." + "Building").equalsIgnoreCase("true")) {
                    // Cancelling a PlayerDropItemEvent keeps the item with the player instead of
                    // spawning it in the world.
                    event.setCancelled(true);
                    Utils.sendMessage(p, "&cYou cannot drop items while building a warp.");
                }
            }
        }
    }
}
