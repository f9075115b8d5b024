// Stand-in of the Bukkit API for the stand-in server: a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
