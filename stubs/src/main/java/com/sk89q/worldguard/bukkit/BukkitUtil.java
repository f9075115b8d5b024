// Stand-in of WorldGuard's BukkitUtil for the stand-in server: turns a Location into WorldEdit's Vector.
package com.sk89q.worldguard.bukkit;

import org.bukkit.Location;

import com.sk89q.worldedit.Vector;

public class BukkitUtil {
	public static Vector toVector(Location loc) {
		return new Vector(loc.getX(), loc.getY(), loc.getZ());
	}
}
