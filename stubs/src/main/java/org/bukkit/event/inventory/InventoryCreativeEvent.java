// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryCreativeEvent: a creative player's click in
// their own inventory, placing newItem; it has its own handler list.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryCreativeEvent extends InventoryClickEvent {
	private static final HandlerList handlers = new HandlerList();

	public InventoryCreativeEvent(InventoryView view, int rawSlot, ItemStack newItem) {
		super(view, rawSlot, InventoryAction.PLACE_ALL);
		cursor = newItem;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
