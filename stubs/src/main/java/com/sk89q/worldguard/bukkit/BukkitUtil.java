// Stand-in for WorldGuard 6's com.sk89q.worldguard.bukkit.BukkitUtil.
package com.sk89q.worldguard.bukkit;

import org.bukkit.Location;

import com.sk89q.worldedit.Vector;

public final class BukkitUtil {
	private BukkitUtil() {
	}

	public static Vector toVector(Location location) {
		return new Vector(location.getX(), location.getY(), location.getZ());
	}
}
