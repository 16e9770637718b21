// Stand-in for Bukkit's org.bukkit.Material (1.12 legacy ids): the materials the plugin names and a
// few that a run needs, each with its id and its block, solid, transparent and gravity properties.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
	AIR(0, Material.BLOCK | Material.TRANSPARENT),
	STONE(1, Material.BLOCK | Material.SOLID),
	GRASS(2, Material.BLOCK | Material.SOLID),
	DIRT(3, Material.BLOCK | Material.SOLID),
	COBBLESTONE(4, Material.BLOCK | Material.SOLID),
	WOOD(5, Material.BLOCK | Material.SOLID),
	SAPLING(6, Material.BLOCK | Material.TRANSPARENT),
	BEDROCK(7, Material.BLOCK | Material.SOLID),
	SAND(12, Material.BLOCK | Material.SOLID | Material.GRAVITY),
	GRAVEL(13, Material.BLOCK | Material.SOLID | Material.GRAVITY),
	LOG(17, Material.BLOCK | Material.SOLID),
	LEAVES(18, Material.BLOCK | Material.SOLID),
	GLASS(20, Material.BLOCK | Material.SOLID),
	LAPIS_BLOCK(22, Material.BLOCK | Material.SOLID),
	WOOL(35, Material.BLOCK | Material.SOLID),
	GOLD_BLOCK(41, Material.BLOCK | Material.SOLID),
	IRON_BLOCK(42, Material.BLOCK | Material.SOLID),
	BRICK(45, Material.BLOCK | Material.SOLID),
	TNT(46, Material.BLOCK | Material.SOLID),
	OBSIDIAN(49, Material.BLOCK | Material.SOLID),
	TORCH(50, Material.BLOCK | Material.TRANSPARENT),
	CHEST(54, Material.BLOCK | Material.SOLID),
	DIAMOND_BLOCK(57, Material.BLOCK | Material.SOLID),
	GLOWSTONE(89, Material.BLOCK | Material.SOLID),
	STAINED_GLASS(95, Material.BLOCK | Material.SOLID),
	REDSTONE_LAMP_OFF(123, Material.BLOCK | Material.SOLID),
	ENDER_CHEST(130, Material.BLOCK | Material.SOLID),
	BEACON(138, Material.BLOCK | Material.SOLID),
	TRAPPED_CHEST(146, Material.BLOCK | Material.SOLID),
	STAINED_GLASS_PANE(160, Material.BLOCK | Material.SOLID),
	LEAVES_2(161, Material.BLOCK | Material.SOLID),
	APPLE(260, 0),
	BOW(261, 0),
	ARROW(262, 0),
	DIAMOND_SWORD(276, 0),
	BREAD(297, 0),
	WATER_BUCKET(326, 0),
	LAVA_BUCKET(327, 0),
	PAPER(339, 0),
	BED(355, 0),
	BOOK_AND_QUILL(386, 0),
	EMPTY_MAP(395, 0),
	SKULL_ITEM(397, 0);

	private static final int BLOCK = 1;
	private static final int SOLID = 2;
	private static final int TRANSPARENT = 4;
	private static final int GRAVITY = 8;
	private static final Map<String, Material> BY_NAME = new HashMap<>();
	private static final Map<Integer, Material> BY_ID = new HashMap<>();

	static {
		for (Material material : values()) {
			BY_NAME.put(material.name(), material);
			BY_ID.put(material.id, material);
		}
	}

	private final int id;
	private final int flags;

	Material(int id, int flags) {
		this.id = id;
		this.flags = flags;
	}

	@Deprecated
	public int getId() {
		return id;
	}

	public boolean isBlock() {
		return (flags & BLOCK) != 0;
	}

	public boolean isSolid() {
		return (flags & SOLID) != 0;
	}

	public boolean isTransparent() {
		return (flags & TRANSPARENT) != 0;
	}

	public boolean hasGravity() {
		return (flags & GRAVITY) != 0;
	}

	public static Material getMaterial(String name) {
		return name == null ? null : BY_NAME.get(name);
	}

	@Deprecated
	public static Material getMaterial(int id) {
		// Any id not listed in this enum gives null here, even where Bukkit's full table has a
		// material for it.
		return BY_ID.get(id);
	}
}
