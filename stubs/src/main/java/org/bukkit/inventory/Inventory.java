// Stand-in for Bukkit's org.bukkit.inventory.Inventory.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface Inventory {
	int getSize();

	String getTitle();

	InventoryHolder getHolder();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	ItemStack[] getContents();

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	boolean contains(Material material);

	void remove(Material material);

	void remove(ItemStack item);

	void clear();

	int getMaxStackSize();

	void setMaxStackSize(int size);
}
