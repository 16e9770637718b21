// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryClickEvent: a click on a raw slot of a view.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
	private static final HandlerList handlers = new HandlerList();
	private final int rawSlot;
	private final InventoryAction action;
	/**
	 * Air here unless a subclass sets it; Bukkit's getCursor reads the cursor from the view.
	 */
	protected ItemStack cursor = new ItemStack(Material.AIR);

	public InventoryClickEvent(InventoryView view, int rawSlot, InventoryAction action) {
		super(view);
		this.rawSlot = rawSlot;
		this.action = action;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getSlot() {
		return getView().convertSlot(rawSlot);
	}

	public Inventory getClickedInventory() {
		return getView().getInventory(rawSlot);
	}

	public ItemStack getCurrentItem() {
		return getView().getItem(rawSlot);
	}

	public ItemStack getCursor() {
		return cursor;
	}

	public InventoryAction getAction() {
		return action;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
