// Stand-in of WorldGuard's DefaultFlag for the stand-in server: the explosion flags the callers test.
package com.sk89q.worldguard.protection.flags;

public class DefaultFlag {
	public static final StateFlag CREEPER_EXPLOSION = new StateFlag("creeper-explosion");
	public static final StateFlag OTHER_EXPLOSION = new StateFlag("other-explosion");
}
