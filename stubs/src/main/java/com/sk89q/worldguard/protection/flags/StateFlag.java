// Stand-in of WorldGuard's StateFlag for the stand-in server: a named allow/deny region flag.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
	private final String name;

	public StateFlag(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
