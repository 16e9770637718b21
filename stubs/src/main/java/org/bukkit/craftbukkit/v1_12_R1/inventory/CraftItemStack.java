// Stand-in for CraftBukkit's CraftItemStack (v1_12_R1): copies between Bukkit's ItemStack and the
// server's, carrying the meta as the item's NBT tag (display name and lore under "display", the skull
// owner under "SkullOwner", other keys kept as they are).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

public final class CraftItemStack {
	private CraftItemStack() {
	}

	public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) {
		net.minecraft.server.v1_12_R1.ItemStack stack = new net.minecraft.server.v1_12_R1.ItemStack(original.getTypeId(), original.getAmount(), original.getDurability());
		NBTTagCompound tag = ((CraftMetaItem) original.getItemMeta()).toTag();
		stack.setTag(tag.isEmpty() ? null : tag);
		return stack;
	}

	@SuppressWarnings("deprecation")
	public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
		Material type = Material.getMaterial(original.getId());
		ItemStack stack = new ItemStack(type, original.getCount(), (short) original.getData());
		if (original.hasTag()) {
			CraftMetaItem meta = CraftMetaItem.forType(type);
			meta.fromTag(original.getTag());
			stack.setItemMeta(meta);
		}
		return stack;
	}
}
