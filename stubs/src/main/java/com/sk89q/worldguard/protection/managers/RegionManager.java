// Stand-in of WorldGuard's RegionManager for the stand-in server: the regions (claims) of one world.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

import standin.Claims;

public class RegionManager {
	private final String world;

	public RegionManager(String world) {
		this.world = world;
	}

	public ApplicableRegionSet getApplicableRegions(Vector pt) {
		return new ApplicableRegionSet(Claims.owner("WorldGuard", world, pt.getBlockX(), pt.getBlockZ()) != null);
	}
}
