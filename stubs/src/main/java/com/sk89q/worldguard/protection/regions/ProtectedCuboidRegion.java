// Stand-in for WorldGuard 6's com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion: a box
// between two corners, both included.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.Vector;

public class ProtectedCuboidRegion extends ProtectedRegion {
	private final Vector min;
	private final Vector max;

	public ProtectedCuboidRegion(String id, Vector pt1, Vector pt2) {
		super(id);
		min = new Vector(Math.min(pt1.getBlockX(), pt2.getBlockX()), Math.min(pt1.getBlockY(), pt2.getBlockY()), Math.min(pt1.getBlockZ(), pt2.getBlockZ()));
		max = new Vector(Math.max(pt1.getBlockX(), pt2.getBlockX()), Math.max(pt1.getBlockY(), pt2.getBlockY()), Math.max(pt1.getBlockZ(), pt2.getBlockZ()));
	}

	@Override
	public boolean contains(Vector pt) {
		return pt.getBlockX() >= min.getBlockX() && pt.getBlockX() <= max.getBlockX() && pt.getBlockY() >= min.getBlockY() && pt.getBlockY() <= max.getBlockY()
				&& pt.getBlockZ() >= min.getBlockZ() && pt.getBlockZ() <= max.getBlockZ();
	}
}
