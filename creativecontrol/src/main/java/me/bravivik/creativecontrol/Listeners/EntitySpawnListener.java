/*
 * Cancels the spawn of withers, snow golems and iron golems when a nearby block is still listed in
 * Main.blocksL with the expected material in Main.blocksM. The config flag and the excluded worlds
 * are checked first. A start block is then derived from the mob's block position. One reusable
 * Location is moved step by step through a fixed run of probe offsets for each mob type, and the
 * first hit ends the search.
 */
package me.bravivik.creativecontrol.Listeners;

import static me.bravivik.creativecontrol.Main.blocksL;
import static me.bravivik.creativecontrol.Main.blocksM;
import static me.bravivik.creativecontrol.Main.config;
import static me.bravivik.creativecontrol.Main.excluded;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;

/**
 * Stops iron golems, snow golems and withers built from creative-placed blocks. The first tracked
 * block of the expected material cancels the spawn and is removed from tracking; the other blocks
 * stay tracked.
 */
public class EntitySpawnListener implements Listener {
    /**
     * Runs at the default priority and does not skip events that are already cancelled, so it may
     * cancel a spawn that another listener cancelled too.
     */
    @EventHandler
    public void onSpawn(EntitySpawnEvent event){
        Entity entity = event.getEntity();
        // This is the spawn position; only its block coordinates are used below.
        Location location = entity.getLocation();


        // Does nothing unless disable-creative-created-mobs is true.
        if(config.getBoolean("disable-creative-created-mobs") && !excluded.contains(location.getWorld().getName())){
            // The search starts one back along x and z from the mob's block. E.g. a mob at 10.5,
            // 64.0, 20.5 starts the search at block 9, 64, 19; at x -0.5 the block is -1 and the
            // start is -2.
            double x = location.getBlockX()-1;
            // y starts at the mob's own block level; every probe is at this level or one or two
            // blocks above it.
            double y = location.getBlockY();
            double z = location.getBlockZ()-1;
            String world = location.getWorld().getName();
            // Tracked locations come from block positions with whole coordinates, so the probe
            // must use whole values too, or contains and get would never match. Location equality
            // also compares the world.
            Location block = new Location(location.getWorld(), x,y,z);
            if(excluded.contains(world)){
                return;
            }
            // Probes around the start point: soul sand at the start and one block above it, and a
            // skull two above. Then it checks soul sand one up and skulls two up, one block to
            // each side along x, then along z.
            if(entity instanceof Wither) {
                // For a wither at block 10, 64, 20 the probes run: soul sand at 9,64,19 and
                // 9,65,19, skull at 9,66,19, then soul sand and skull pairs at 10,65,19 and
                // 10,66,19, at 8,65,19 and 8,66,19, at 9,65,20 and 9,66,20, and at 9,65,18 and
                // 9,66,18. contains is tested first; an entry missing from blocksM gives null,
                // which never equals the material.
                if(blocksL.contains(block) && blocksM.get(block)==Material.SOUL_SAND){
                    // A hit removes the entry from the list and the material map, so the same
                    // block cannot cancel a second spawn; the remaining probes are not checked.
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                // y, x and z are separate copies of the coordinates, so each change must be
                // followed by the matching set call on the reused probe.
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SOUL_SAND){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SKULL){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                // Back down to the soul sand level, one step along +x.
                y-=1;
                x+=1;
                block.setY(y);
                block.setX(x);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SOUL_SAND){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SKULL){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                // Minus 2 crosses over the start column to one step along -x.
                y-=1;
                x-=2;
                block.setX(x);
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SOUL_SAND){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SKULL){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                // Back to the start column in x, one step along +z.
                y-=1;
                x+=1;
                z+=1;
                block.setX(x);
                block.setY(y);
                block.setZ(z);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SOUL_SAND){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SKULL){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                // Minus 2 crosses over to one step along -z from the start column.
                y-=1;
                z-=2;
                block.setY(y);
                block.setZ(z);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SOUL_SAND){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SKULL){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
            }
            else if(entity instanceof Snowman){
                // Plus 1 undoes the -1 of the start along z. For a snow golem at block 10, 64, 20
                // the probes are snow blocks at 9,64,20 and 9,65,20 and a pumpkin at 9,66,20.
                z+=1;
                block.setZ(z);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SNOW_BLOCK){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.SNOW_BLOCK){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.PUMPKIN){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                }
                // The snow golem branch ends here whether or not a probe matched.
                return;
            }
            else if(entity instanceof IronGolem){
                // For an iron golem at block 10, 64, 20 the probes are iron at 9,64,20 and
                // 9,65,20, a pumpkin at 9,66,20, then iron at 10,65,20, 8,65,20, 9,65,19 and
                // 9,65,21.
                z+=1;
                block.setZ(z);
                if(blocksL.contains(block) && blocksM.get(block)==Material.IRON_BLOCK){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.IRON_BLOCK){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                y+=1;
                block.setY(y);
                if(blocksL.contains(block) && blocksM.get(block)==Material.PUMPKIN){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                // From here all probes stay one block above the base, around the middle iron
                // block.
                y-=1;
                x+=1;
                block.setY(y);
                block.setX(x);
                if(blocksL.contains(block) && blocksM.get(block)==Material.IRON_BLOCK){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                x-=2;
                block.setX(x);
                if(blocksL.contains(block) && blocksM.get(block)==Material.IRON_BLOCK){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                // Back to the centre column in x, one step along -z.
                x+=1;
                z-=1;
                block.setX(x);
                block.setZ(z);
                if(blocksL.contains(block) && blocksM.get(block)==Material.IRON_BLOCK){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                    return;
                }
                z+=2;
                block.setZ(z);
                if(blocksL.contains(block) && blocksM.get(block)==Material.IRON_BLOCK){
                    blocksL.remove(block);
                    blocksM.remove(block);
                    event.setCancelled(true);
                }
            }
            // Other mob types, and any search with no hit, leave the event unchanged.
            return;
        }
    }
}
