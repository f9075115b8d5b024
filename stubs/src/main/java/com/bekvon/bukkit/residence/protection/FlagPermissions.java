// Stand-in of Residence's FlagPermissions for the stand-in server: inside a residence only its
// owner has the flags; outside, every flag has its default.
package com.bekvon.bukkit.residence.protection;

public class FlagPermissions {
	private final String owner;

	public FlagPermissions(String owner) {
		this.owner = owner;
	}

	public boolean playerHas(String player, String world, String flag, boolean def) {
		return owner == null ? def : owner.equals(player);
	}
}
