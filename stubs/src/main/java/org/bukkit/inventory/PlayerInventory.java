// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: 36 slots, the hotbar first, and armour.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	ItemStack[] getArmorContents();

	void setArmorContents(ItemStack[] items);

	int getHeldItemSlot();

	void setHeldItemSlot(int slot);

	@Deprecated
	ItemStack getItemInHand();
}
