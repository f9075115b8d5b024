// Stand-in of WorldGuard's RegionAssociable for the stand-in server: the subject of a flag test.
package com.sk89q.worldguard.protection.association;

public interface RegionAssociable {
}
