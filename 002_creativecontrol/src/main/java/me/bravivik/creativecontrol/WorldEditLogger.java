/*
 * Wraps a WorldEdit extent so each block change passing through it updates the plugin's blocks
 * table for the given world. Changes to air delete the row with those coordinates, and other
 * blocks add a row when none is found. The config value "creative" and a bypass permission decide
 * whether a change is recorded.
 */
package me.bravivik.creativecontrol;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.extent.logging.AbstractLoggingExtent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class WorldEditLogger extends AbstractLoggingExtent {

	private final Actor actor;
	World world;
    
    /**
     * The actor is looked up as an online Bukkit player by UUID on each change, and the world
     * supplies the name stored in each row.
     */
    public WorldEditLogger(Actor actor, Extent extent, World world)
    {
        super(extent);
        this.actor = actor;
        this.world = world;
    }
    @SuppressWarnings("deprecation")
	@Override
    protected void onBlockChange(Vector position, BaseBlock newBlock) {
    	
		getBlock(position);
		
		Player player = Bukkit.getServer().getPlayer(actor.getUniqueId());
			// When the "creative" setting is anything other than "creative" (case ignored), every
			// actor's edits are recorded. Otherwise only edits by players in creative mode are
			// recorded.
			if (!(Main.config.getString("creative").equalsIgnoreCase("creative")) || player.getGameMode().compareTo(GameMode.CREATIVE) == 0) {
				if (!player.hasPermission("cc.bypass.worldedit")) {
					if(newBlock.isAir()) {
						Main.deleteSqlQuery("DELETE FROM " + Main.dbprefix + "blocks WHERE x=" + position.getX() +  " AND y=" + position.getY() + " AND z=" + position.getZ() + " AND world='" + world.getName() + "'");
					} else {
						// The insert runs only when selectSqlQuery returns false for the same x,
						// y, z and world.
						if (Main.selectSqlQuery("SELECT * FROM " + Main.dbprefix + "blocks WHERE x=" + position.getX() +  " AND y=" + position.getY() + " AND z=" + position.getZ() + " AND world='" + world.getName() + "'") == false) {
							Main.insertSqlQuery("INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world) VALUES (" + position.getX() + "," + position.getY() + "," + position.getZ() + "," + "'" + world.getName() + "'" + ")");
						}
					}
				}
			}
		}	
	}
