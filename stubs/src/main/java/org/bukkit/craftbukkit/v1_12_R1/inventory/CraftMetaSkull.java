// Stand-in for CraftBukkit's skull meta: item meta with the skull's owner.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.meta.SkullMeta;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
	private String owner;

	@Override
	public String getOwner() {
		return owner;
	}

	@Override
	public boolean setOwner(String owner) {
		// This stub accepts any name, while CraftBukkit returns false for names over 16
		// characters.
		this.owner = owner;
		return true;
	}

	@Override
	NBTTagCompound toTag() {
		NBTTagCompound tag = super.toTag();
		if (owner != null) {
			tag.setString("SkullOwner", owner);
		}
		return tag;
	}

	@Override
	void fromTag(NBTTagCompound tag) {
		super.fromTag(tag);
		owner = tag.hasKey("SkullOwner") ? tag.getString("SkullOwner") : null;
		unhandled.remove("SkullOwner");
	}

	@Override
	public CraftMetaSkull clone() {
		return (CraftMetaSkull) super.clone();
	}
}
