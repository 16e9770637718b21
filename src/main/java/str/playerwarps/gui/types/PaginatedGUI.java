package str.playerwarps.gui.types;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

import str.playerwarps.gui.buttons.GUIButton;
import str.playerwarps.util.Utils;

/**
 * A menu of buttons over pages of 54 slots. Slots are numbered across pages, so slot N is on page N / 54;
 * a page is shown by setCurrentPage and getInventory.
 */
public class PaginatedGUI implements InventoryHolder {

    public static HashMap<Player, Boolean> inSubMenu = new HashMap<Player, Boolean>();
    private static JavaPlugin preparedFor;

    private final int pageSize;
    private final Map<Integer, GUIButton> buttons = new HashMap<Integer, GUIButton>();
    private String displayName;
    private int currentPage;
    private Consumer<InventoryCloseEvent> closeListener;

    public PaginatedGUI(String name) {
        this(name, 54);
    }

    protected PaginatedGUI(String name, int pageSize) {
        this.pageSize = pageSize;
        setDisplayName(name);
    }

    /**
     * Routes clicks and closes to the menus of every type; registers once per plugin however many
     * types call it.
     */
    public static void prepare(JavaPlugin plugin) {
        if (preparedFor == plugin) {
            return;
        }
        preparedFor = plugin;
        plugin.getServer().getPluginManager().registerEvents(new MenuListener(), plugin);
    }

    public void setButton(int slot, GUIButton button) {
        buttons.put(slot, button);
    }

    public GUIButton getButton(int slot) {
        return buttons.get(slot);
    }

    public void removeButton(int slot) {
        buttons.remove(slot);
    }

    public void addButton(GUIButton button) {
        int slot = 0;
        while (buttons.containsKey(slot)) {
            slot++;
        }
        buttons.put(slot, button);
    }

    public void setDisplayName(String name) {
        displayName = Utils.replace(name);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    /**
     * The 0-based index of the last page that holds a button.
     */
    public int getFinalPage() {
        int last = 0;
        for (int slot : buttons.keySet()) {
            last = Math.max(last, slot / pageSize);
        }
        return last;
    }

    public int getMaxPage() {
        return getFinalPage();
    }

    public void setCloseListener(Consumer<InventoryCloseEvent> listener) {
        closeListener = listener;
    }

    /**
     * A new inventory showing the current page.
     */
    @Override
    public Inventory getInventory() {
        Inventory inventory = Bukkit.createInventory(this, pageSize, displayName);
        fill(inventory);
        return inventory;
    }

    /**
     * Redraws the player's open view when it shows this menu.
     */
    public void refreshInventory(Player player) {
        Inventory top = player.getOpenInventory().getTopInventory();
        if (top.getHolder() == this) {
            fill(top);
        }
    }

    private void fill(Inventory inventory) {
        for (int i = 0; i < pageSize; i++) {
            GUIButton button = buttons.get(currentPage * pageSize + i);
            inventory.setItem(i, button == null ? null : button.getItem());
        }
    }

    private static class MenuListener implements Listener {

        /**
         * No item moves while a menu is open; a click in the menu runs the button on that slot.
         */
        @EventHandler
        public void onClick(InventoryClickEvent event) {
            if (!(event.getInventory().getHolder() instanceof PaginatedGUI)) {
                return;
            }
            event.setCancelled(true);
            PaginatedGUI gui = (PaginatedGUI) event.getInventory().getHolder();
            if (event.getRawSlot() < 0 || event.getRawSlot() >= gui.pageSize) {
                return;
            }
            GUIButton button = gui.getButton(gui.currentPage * gui.pageSize + event.getRawSlot());
            if (button != null && button.getListener() != null) {
                button.getListener().accept(event);
            }
        }

        @EventHandler
        public void onClose(InventoryCloseEvent event) {
            if (event.getInventory().getHolder() instanceof PaginatedGUI) {
                PaginatedGUI gui = (PaginatedGUI) event.getInventory().getHolder();
                if (gui.closeListener != null) {
                    gui.closeListener.accept(event);
                }
            }
        }
    }
}
