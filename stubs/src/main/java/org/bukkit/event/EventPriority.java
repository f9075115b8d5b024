// Stand-in of the Bukkit API for the stand-in server: the order listeners are called in, LOWEST first.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
