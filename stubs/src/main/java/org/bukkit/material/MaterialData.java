// Stand-in for Bukkit's org.bukkit.material.MaterialData.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
	private final byte data;

	/**
	 * Ignores the type, unlike Bukkit's, which keeps it.
	 */
	public MaterialData(Material type, byte data) {
		this.data = data;
	}

	@Deprecated
	public byte getData() {
		return data;
	}
}
