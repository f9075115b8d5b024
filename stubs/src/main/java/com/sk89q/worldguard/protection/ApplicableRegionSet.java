// Stand-in of WorldGuard's ApplicableRegionSet for the stand-in server: state flags are allowed
// outside every region and denied inside one.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class ApplicableRegionSet {
	private final boolean inRegion;

	public ApplicableRegionSet(boolean inRegion) {
		this.inRegion = inRegion;
	}

	public boolean testState(RegionAssociable subject, StateFlag... flags) {
		return !inRegion;
	}
}
