// Stand-in for WorldGuard 6's com.sk89q.worldguard.protection.regions.ProtectedRegion.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.Vector;

public abstract class ProtectedRegion {
	private final String id;

	protected ProtectedRegion(String id) {
		// Takes any id as given, whereas WorldGuard rejects an invalid region id.
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public abstract boolean contains(Vector point);
}
