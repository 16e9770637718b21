/*
 * Pairs a fixed item with a click handler that can be swapped; the handler starts null, and a
 * button without one is shown but ignored on click.
 */
package str.playerwarps.gui.buttons;

import java.util.function.Consumer;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A menu item and what a click on it does.
 */
public class GUIButton {

    private final ItemStack item;
    private Consumer<InventoryClickEvent> listener;

    public GUIButton(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public Consumer<InventoryClickEvent> getListener() {
        return listener;
    }

    public void setListener(Consumer<InventoryClickEvent> listener) {
        this.listener = listener;
    }
}
