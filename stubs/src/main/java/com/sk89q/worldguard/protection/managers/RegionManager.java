// Stand-in for WorldGuard 6's com.sk89q.worldguard.protection.managers.RegionManager: one world's regions.
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId().toLowerCase(), region);
	}

	public ApplicableRegionSet getApplicableRegions(Vector position) {
		List<ProtectedRegion> found = new ArrayList<>();
		for (ProtectedRegion region : regions.values()) {
			if (region.contains(position)) {
				found.add(region);
			}
		}
		// Matching regions come back in the order they were added; WorldGuard sorts its applicable
		// set by region priority.
		return new ApplicableRegionSet(found);
	}
}
