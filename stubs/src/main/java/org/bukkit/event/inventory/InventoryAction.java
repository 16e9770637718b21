// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryAction.
package org.bukkit.event.inventory;

/**
 * Fewer constants than Bukkit's.
 */
public enum InventoryAction {
	NOTHING, PICKUP_ALL, PLACE_ALL, MOVE_TO_OTHER_INVENTORY, COLLECT_TO_CURSOR, DROP_ALL_CURSOR, DROP_ONE_CURSOR, DROP_ALL_SLOT, DROP_ONE_SLOT, CLONE_STACK
}
