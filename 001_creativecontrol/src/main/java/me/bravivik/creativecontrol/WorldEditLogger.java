/*
 * Records block edits that players make through WorldEdit in the plugin's blocks table, keyed by
 * x, y, z and the constructor's world name. Setting air deletes a position's row, and placing any
 * other block inserts one.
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

    public WorldEditLogger(Actor actor, Extent parent,World world) {
        super(parent);
        this.actor = actor;
        this.world = world;
    }

    @Override
    protected void onBlockChange(Vector position, BaseBlock newBlock) {
        getBlock(position);
        Player player = Bukkit.getServer().getPlayer(actor.getUniqueId());

        // When track-worldedit equals "creative" in any letter case, only edits by creative-mode
        // players are recorded. Any other value records edits from every game mode.
        if (Main.config.getString("track-worldedit").equalsIgnoreCase("creative"))
            if (player.getGameMode().compareTo(GameMode.CREATIVE) != 0) return;

        if (player.hasPermission("cc.bypass.worldedit")){
            return;
        }

        if(newBlock.isAir()){
            Main.deleteSqlQuery("DELETE FROM " + Main.dbprefix + "blocks WHERE x="+position.getX()+" AND y="+position.getY() + " AND z="+position.getZ() + " AND world='"+world.getName()+"'");
        }else{
            // A row is inserted only when none exists yet, so editing the same position repeatedly
            // leaves a single row.
            if (Main.selectSqlQuery("SELECT * FROM " + Main.dbprefix + "blocks WHERE x="+position.getX()+" AND y="+position.getY() + " AND z="+position.getZ() + " AND world='"+world.getName()+"'") == false){
                Main.insertSqlQuery("INSERT INTO " + Main.dbprefix + "blocks (x,y,z,world) VALUES ("+position.getX() + ","+position.getY() + ","+position.getZ() + ",'"+world.getName()+"')");
            }

        }

    }
}
