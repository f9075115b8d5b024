// Stand-in of Towny's TownyPermission for the stand-in server: the kinds of action it checks.
package com.palmergames.bukkit.towny.object;

public class TownyPermission {
	public enum ActionType {
		BUILD, DESTROY, SWITCH, ITEM_USE
	}
}
