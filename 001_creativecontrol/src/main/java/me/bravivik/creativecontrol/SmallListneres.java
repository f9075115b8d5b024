/*
 * Enforces creative-mode restrictions through Bukkit event handlers. Most handlers cancel an
 * action by a player in CREATIVE mode unless the player holds cc.*, cc.allow.*, or that action's
 * own cc.allow node, and then send the configured message for that action. The constructor fills
 * three lookup lists (inventory names, music discs, seed items) that the inventory-open and
 * interact handlers consult. Pickup handling shares the static Main.pickup map with a
 * DeleteHashMapRun task scheduled for later, so a blocked player is not messaged on every pickup
 * attempt. The explosion handler is not tied to game mode: it looks up each exploding block in the
 * plugin's blocks table and clears any block it finds there.
 */
package me.bravivik.creativecontrol;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.HorseInventory;
import org.bukkit.plugin.Plugin;

public class SmallListneres implements Listener {
    /**
     * Kept as the generic Plugin type; it is cast back to Main when building DeleteHashMapRun and
     * also serves as the owner of that scheduled task.
     */
    Plugin plugin;
    /**
     * Exact inventory names that onOpen compares with Inventory.getName(); horse and brewing
     * inventories are caught by type in onOpen even when their name is not in this list.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Music disc item types; the jukebox rule in onSpawn fires only when the held item is one of
     * these.
     */
    private List<Material> materials;
    /**
     * Seed and crop items; the planting rule in onSpawn fires only when one of these is held while
     * right-clicking farmland (SOIL).
     */
    private List<Material> plants;

    /**
     * Takes Main rather than Plugin so that the later cast to Main in onItemPickup always holds.
     * The three lists are filled only here and are never changed afterwards.
     */
    public SmallListneres(Main plugin) {
        list.add("container.chest");
        list.add("container.chestDouble");
        list.add("container.enderchest");
        list.add("container.furnace");
        list.add("container.hopper");
        list.add("container.dispenser");
        list.add("container.dropper");
        list.add("container.minecart");
        list.add("Horse");
        list.add("Repair");

        materials = new ArrayList<>();
        materials.add(Material.RECORD_3);
        materials.add(Material.RECORD_4);
        materials.add(Material.RECORD_5);
        materials.add(Material.RECORD_6);
        materials.add(Material.RECORD_7);
        materials.add(Material.RECORD_8);
        materials.add(Material.RECORD_9);
        materials.add(Material.RECORD_10);
        materials.add(Material.RECORD_11);
        materials.add(Material.RECORD_12);
        materials.add(Material.GOLD_RECORD);
        materials.add(Material.GREEN_RECORD);

        plants = new ArrayList<>();
        plants.add(Material.PUMPKIN_SEEDS);
        plants.add(Material.MELON_SEEDS);
        plants.add(Material.POTATO_ITEM);
        plants.add(Material.CARROT_ITEM);
        plants.add(Material.SEEDS);
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent e){
        Player p = e.getPlayer();
        // Enum compareTo returns 0 only for the same constant, so this is an equality test for
        // CREATIVE. The same idiom is used for every game mode, action and material check in this
        // class.
        if (p.getGameMode().compareTo(GameMode.CREATIVE) == 0){
            // Any one of the three nodes lets the drop through. The same three-way shape (the
            // action's cc.allow node, cc.allow.*, cc.*) guards every handler below.
            if (!(p.hasPermission("cc.allow.*") || p.hasPermission("cc.*") || p.hasPermission("cc.allow.drop"))){
                e.setCancelled(true);
                // The text is read from Main.messages under the action's key, and '&' color codes
                // are converted before Main.prefix and a space are put in front.
                p.sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("drop")));
            }
        }
    }

    @EventHandler
    public void onOpen(InventoryOpenEvent e) {
        // Name matching is by exact string. For example, an inventory named "container.furnace" is
        // blocked, while a brewing stand is blocked through its BrewerInventory type whatever its
        // name is.
        if (list.contains(e.getInventory().getName()) || e.getInventory() instanceof HorseInventory || e.getInventory() instanceof BrewerInventory){
            if (e.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0){
                if (!(e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*") || e.getPlayer().hasPermission("cc.allow.opencontainers"))){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("container")));
                }
            }
        }
    }

    @EventHandler
    public void onHit(EntityDamageByEntityEvent e){
        // Only hits whose damager is the Player entity itself are checked. A projectile a player
        // fires is the damager in its own event, so it does not reach this check.
        if (e.getDamager() instanceof Player){
            Player p = (Player) e.getDamager();
            if (p.getGameMode().compareTo(GameMode.CREATIVE) == 0){
                if (!(p.hasPermission("cc.allow.*") || p.hasPermission("cc.*") || p.hasPermission("cc.allow.dodamage"))){
                    // Armor stands are exempt from this rule. Manipulating them is handled
                    // separately in onArmorStand.
                    if (!(e.getEntity() instanceof ArmorStand)){
                        e.setCancelled(true);
                        p.sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("damage")));
                    }
                }
            }
        }
    }
    @EventHandler
    public void onItemPickup(PlayerPickupItemEvent e) {
        // Cancels silently while a recent entry exists: the player's name must be the value stored
        // under the item type. Because the map is keyed by material, a newer put for the same
        // material replaces the stored name.
        if (e.getPlayer().getName().equals(Main.pickup.get(e.getItem().getItemStack().getType()))){
            // If the name matches but the player is not in creative, nothing is cancelled, because
            // the else branch below runs only when the name does not match.
            if (e.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0){
                e.setCancelled(true);
            }
        }else{
            if (e.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0){
                if (!(e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*") || e.getPlayer().hasPermission("cc.allow.pickup"))){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&', Main.messages.getString("pickup")));
                    // remember the item/player pair briefly so the message is not repeated on every pickup attempt
                    Main.pickup.put(e.getItem().getItemStack().getType(), e.getPlayer().getName());
                    // Scheduled to run 60 ticks later (3 seconds at 20 ticks per second) with the
                    // same material and name. Until that entry is gone, further pickups of that
                    // material by this player take the silent branch above.
                    new DeleteHashMapRun((Main) plugin,e.getItem().getItemStack().getType(),e.getPlayer().getName()).runTaskLater(plugin, 60);
                }
            }
        }
    }

    @EventHandler
    public void onSpawn(PlayerInteractEvent e) {
        // The block rules form an else-if chain, so at most one of them cancels and messages per
        // click. A rule is skipped when the player holds its node, which lets a later rule match.
        // For example, a player with cc.allow.monstereggs who right-clicks a beacon while holding
        // a spawn egg passes the first rule and is then stopped by the beacon rule, unless they
        // also hold cc.allow.beacon.
        if (e.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0){
            if (e.getAction().compareTo(Action.RIGHT_CLICK_BLOCK) == 0){
                // Both MONSTER_EGG and MONSTER_EGGS count as spawn eggs, and the clicked block
                // does not matter for this rule.
                if (!(e.getPlayer().hasPermission("cc.allow.monstereggs") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && (e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.MONSTER_EGG) == 0 || e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.MONSTER_EGGS) == 0)){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("monsteregg")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.ignite") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.FLINT_AND_STEEL) == 0 ){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("ignite")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.expbottle") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.EXP_BOTTLE) == 0 ){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("expbottle")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.chickeneggs") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.EGG) == 0){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("chickenegg")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.potions") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.POTION) == 0){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("potion")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.jukebox") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getClickedBlock().getType().compareTo(Material.JUKEBOX) == 0 && materials.contains(e.getPlayer().getInventory().getItemInHand().getType())){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("jukebox")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.beacon") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getClickedBlock().getType().compareTo(Material.BEACON) == 0){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("beacon")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.itemframe") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.ITEM_FRAME) == 0){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("itemframe")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.plant") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getClickedBlock().getType().compareTo(Material.SOIL) == 0 && plants.contains(e.getPlayer().getInventory().getItemInHand().getType())){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("plant")));
                }
            }else if (e.getAction().compareTo(Action.RIGHT_CLICK_AIR) == 0){
                // Clicking air has no target block, so only the three held-item rules that do not
                // look at a block are checked here.
                if (!(e.getPlayer().hasPermission("cc.allow.expbottle") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.EXP_BOTTLE) == 0){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("expbottle")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.chickeneggs") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.EGG) == 0){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("chickeneggs")));
                }else if (!(e.getPlayer().hasPermission("cc.allow.potions") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*")) && e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.POTION) == 0){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("potion")));
                }
            }else if(e.getAction().compareTo(Action.PHYSICAL) == 0){
                // A PHYSICAL action on farmland is the player stepping on it. Cancelling it keeps
                // the farmland from being trampled.
                Block b = e.getClickedBlock();
                if (b.getType().compareTo(Material.SOIL) == 0){
                    if (!(e.getPlayer().hasPermission("cc.allow.destroyfarmland") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*"))){
                        e.setCancelled(true);
                        e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("destroyfarmland")));
                    }
                }
            }
        }
    }

    @EventHandler
    public void onArmorStand(PlayerArmorStandManipulateEvent e) {
        if (e.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0) {
            if (!(e.getPlayer().hasPermission("cc.allow.armorstand") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*"))) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("armorstand")));
            }
        }
    }

    @EventHandler
    public void onPigSaddle(PlayerInteractEntityEvent e){
        // Each branch tests entity type, then held item, then permissions, then game mode. The
        // result is the same as testing game mode first; only the order of the checks differs.
        Entity entity = e.getRightClicked();
        if (entity instanceof Pig){
            // A saddle on a pig is governed by the separate cc.allow.saddle node. All other items
            // in this method fall under cc.allow.breed.
            if (e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.SADDLE) == 0){
                Player p = e.getPlayer();
                if (!(p.hasPermission("cc.allow.saddle") || p.hasPermission("cc.allow.*") || p.hasPermission("cc.*"))){
                    if (p.getGameMode().compareTo(GameMode.CREATIVE) == 0){
                        e.setCancelled(true);
                        e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("saddle")));
                    }
                }
            }else if (e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.CARROT_ITEM) == 0){
                Player p = e.getPlayer();
                if (!(p.hasPermission("cc.allow.breed") || p.hasPermission("cc.allow.*") || p.hasPermission("cc.*"))){
                    if (p.getGameMode().compareTo(GameMode.CREATIVE) == 0){
                        e.setCancelled(true);
                        e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("breed")));
                    }
                }
            }
        }else if (entity instanceof Cow || entity instanceof Sheep || entity instanceof MushroomCow ){
            if (e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.WHEAT) == 0){
                Player p = e.getPlayer();
                if (!(p.hasPermission("cc.allow.breed") || p.hasPermission("cc.allow.*") || p.hasPermission("cc.*"))){
                    if (p.getGameMode().compareTo(GameMode.CREATIVE) == 0){
                        e.setCancelled(true);
                        e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("breed")));
                    }
                }
            }
        }else if (entity instanceof Horse){
            // Either a golden apple or a golden carrot counts as horse breeding.
            if (e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.GOLDEN_APPLE) == 0 || e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.GOLDEN_CARROT) == 0){
                Player p = e.getPlayer();
                if (!(p.hasPermission("cc.allow.breed") || p.hasPermission("cc.allow.*") || p.hasPermission("cc.*"))){
                    if (p.getGameMode().compareTo(GameMode.CREATIVE) == 0){
                        e.setCancelled(true);
                        e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("breed")));
                    }
                }
            }
        }else if (entity instanceof Rabbit){
            // Plain carrots, golden carrots and yellow flowers all count as rabbit breeding.
            if (e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.CARROT_ITEM) == 0 || e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.GOLDEN_CARROT) == 0 || e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.YELLOW_FLOWER) == 0){
                Player p = e.getPlayer();
                if (!(p.hasPermission("cc.allow.breed") || p.hasPermission("cc.allow.*") || p.hasPermission("cc.*"))){
                    if (p.getGameMode().compareTo(GameMode.CREATIVE) == 0){
                        e.setCancelled(true);
                        e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("breed")));
                    }
                }
            }
        }else if (entity instanceof  Chicken){
            // Only SEEDS is checked for chickens.
            if (e.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.SEEDS) == 0){
                Player p = e.getPlayer();
                if (!(p.hasPermission("cc.allow.breed") || p.hasPermission("cc.allow.*") || p.hasPermission("cc.*"))){
                    if (p.getGameMode().compareTo(GameMode.CREATIVE) == 0){
                        e.setCancelled(true);
                        e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("breed")));
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerFish(PlayerFishEvent e) {
        if (e.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0) {
            if (!(e.getPlayer().hasPermission("cc.allow.fish") || e.getPlayer().hasPermission("cc.allow.*") || e.getPlayer().hasPermission("cc.*"))) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(Main.prefix + " " + ChatColor.translateAlternateColorCodes('&',Main.messages.getString("fish")));
            }
        }
    }

    @EventHandler
    public void onBlockDestroy(EntityExplodeEvent e){
        // This local variable hides the field list and holds the blocks the explosion will affect.
        List<Block> list = e.blockList();
        // Every explosion writes "explode" and then each affected block's type name to the server
        // console.
        Bukkit.getConsoleSender().sendMessage("explode");
        for(Block b: list){
            Bukkit.getConsoleSender().sendMessage(b.getType().name());
            Location loc = b.getLocation();
            // Location coordinates are doubles, so a block at 10, 64, -3 in world "world" is
            // matched as x = '10.0', y = '64.0', z = '-3.0', with each value quoted as a string.
            String sql = "SELECT * FROM " + Main.dbprefix + "blocks WHERE x = '"+loc.getX()+"' AND y = '"+loc.getY()+"' AND z = '"+loc.getZ()+"' AND world = '" + loc.getWorld().getName() + "'";
            // The boolean from selectSqlQuery is used as "a tracked row exists". Only blocks with
            // a row are changed.
            if (Main.selectSqlQuery(sql)){
                // A tracked block is turned into air where it stands while it is still in the
                // explosion's list. Its row is then deleted, so that location is no longer
                // tracked.
                b.setType(Material.AIR);
                sql = "DELETE FROM " + Main.dbprefix + "blocks WHERE x = '"+loc.getX()+"' AND y = '"+loc.getY()+"' AND z = '"+loc.getZ()+"' AND world = '" + loc.getWorld().getName() + "'";
                Main.deleteSqlQuery(sql);
            }
        }
    }
}
