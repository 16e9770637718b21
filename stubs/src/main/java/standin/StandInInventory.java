// Stand-in host: a Bukkit inventory of numbered slots (empty slots hold null), and the player's own
// inventory of 36 slots, the hotbar first, with armour and a held slot.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Slots are a plain array, with empty slots as null; setItem keeps the caller's ItemStack itself,
 * where CraftBukkit stores a copy.
 */
public class StandInInventory implements Inventory {
	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] slots;
	private int maxStackSize = 64;

	StandInInventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.slots = new ItemStack[size];
	}

	@Override
	public int getSize() {
		return slots.length;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public ItemStack getItem(int index) {
		return slots[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		slots[index] = item == null || item.getType() == Material.AIR ? null : item;
	}

	@Override
	public ItemStack[] getContents() {
		return slots.clone();
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		// Unlike Bukkit, each item fills the first empty slot whole, never merging stacks or
		// honouring the max stack size.
		for (int i = 0; i < items.length; i++) {
			int free = 0;
			while (free < slots.length && slots[free] != null) {
				free++;
			}
			if (free < slots.length) {
				slots[free] = items[i].clone();
			} else {
				left.put(i, items[i]);
			}
		}
		return left;
	}

	@Override
	public boolean contains(Material material) {
		for (ItemStack item : slots) {
			if (item != null && item.getType() == material) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void remove(Material material) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].getType() == material) {
				slots[i] = null;
			}
		}
	}

	@Override
	public void remove(ItemStack item) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].equals(item)) {
				slots[i] = null;
			}
		}
	}

	@Override
	public void clear() {
		java.util.Arrays.fill(slots, null);
	}

	@Override
	public int getMaxStackSize() {
		return maxStackSize;
	}

	@Override
	public void setMaxStackSize(int size) {
		maxStackSize = size;
	}

	static final class Player extends StandInInventory implements PlayerInventory {
		private ItemStack[] armor = new ItemStack[4];
		private int held;

		Player(InventoryHolder holder) {
			super(holder, 36, "Inventory");
		}

		@Override
		public ItemStack[] getArmorContents() {
			return armor.clone();
		}

		@Override
		public void setArmorContents(ItemStack[] items) {
			armor = items == null ? new ItemStack[4] : items.clone();
		}

		@Override
		public int getHeldItemSlot() {
			return held;
		}

		/**
		 * Any slot is accepted here; Bukkit throws for one outside 0 to 8.
		 */
		@Override
		public void setHeldItemSlot(int slot) {
			held = slot;
		}

		@Override
		public ItemStack getItemInHand() {
			ItemStack item = getItem(held);
			return item == null ? new ItemStack(Material.AIR) : item;
		}

		@Override
		public void clear() {
			super.clear();
			armor = new ItemStack[4];
		}
	}
}
