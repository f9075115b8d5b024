package me.bravivik.creativecontrol;

import static me.bravivik.creativecontrol.Main.*;

import org.bukkit.Material;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/*
*     Creates a runnable that removes picked up item from pickup list
*
*     It has two parameters, one is material of the removed item
*     and one is the player that removes the item
*
*/

public class DeleteHashMapRun extends BukkitRunnable{
    Plugin plugin;
    String player;
    Material mat;

    public DeleteHashMapRun(Main pl, Material m, String name) {
        plugin = pl;

        mat = m;
        player = name;
    }
    /**
     * Scheduled to undo a pickup entry after a delay.
     */
    @Override
    public void run() {
        // Removes the entry only while mat is still paired with this player. An entry for the same
        // material recorded later for someone else stays.
        pickup.remove(mat, player);
    }
}
