// Stand-in for CraftBukkit's item meta: display name, lore and the NBT keys it does not handle itself,
// all counted in equals.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

public class CraftMetaItem implements ItemMeta {
	private String displayName;
	private List<String> lore;
	NBTTagCompound unhandled = new NBTTagCompound();

	public static CraftMetaItem forType(Material type) {
		// Only skulls get a meta subclass here; CraftBukkit picks among many meta classes by
		// material.
		return type == Material.SKULL_ITEM ? new CraftMetaSkull() : new CraftMetaItem();
	}

	@Override
	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name == null || name.isEmpty() ? null : name;
	}

	@Override
	public boolean hasLore() {
		return lore != null;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
	}

	NBTTagCompound toTag() {
		NBTTagCompound tag = unhandled.copy();
		NBTTagCompound display = new NBTTagCompound();
		if (displayName != null) {
			display.setString("Name", displayName);
		}
		if (lore != null) {
			// Lore is one newline-joined string here, unlike CraftBukkit's list tag, so a line
			// holding a newline comes back as two.
			display.setString("Lore", String.join("\n", lore));
		}
		if (!display.isEmpty()) {
			tag.set("display", display);
		}
		return tag;
	}

	void fromTag(NBTTagCompound tag) {
		unhandled = tag.copy();
		NBTTagCompound display = unhandled.getCompound("display");
		unhandled.remove("display");
		setDisplayName(display.hasKey("Name") ? display.getString("Name") : null);
		setLore(display.hasKey("Lore") ? Arrays.asList(display.getString("Lore").split("\n", -1)) : null);
	}

	@Override
	public CraftMetaItem clone() {
		try {
			CraftMetaItem copy = (CraftMetaItem) super.clone();
			copy.lore = getLore();
			copy.unhandled = unhandled.copy();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		return toTag().equals(((CraftMetaItem) obj).toTag());
	}

	@Override
	public int hashCode() {
		return toTag().hashCode();
	}
}
