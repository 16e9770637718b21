// Stand-in for the server's own item stack (net.minecraft.server v1_12_R1): an item id, count,
// damage and its NBT tag.
package net.minecraft.server.v1_12_R1;

public class ItemStack {
	private final int id;
	private final int count;
	private final int damage;
	private NBTTagCompound tag;

	public ItemStack(int id, int count, int damage) {
		this.id = id;
		this.count = count;
		this.damage = damage;
	}

	public int getId() {
		return id;
	}

	public int getCount() {
		return count;
	}

	public int getData() {
		return damage;
	}

	public boolean hasTag() {
		return tag != null;
	}

	public NBTTagCompound getTag() {
		return tag;
	}

	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}
}
