// Stand-in of WorldEdit's Vector for the stand-in server: a point, as WorldGuard's calls take it
// (regions here span every height, so only x and z are kept).
package com.sk89q.worldedit;

public class Vector {
	private final double x, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.z = z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}
}
