/*
 * Cancels actions by creative-mode players unless they have an allowing permission: dropping
 * items, opening containers, damaging entities, picking up items, using certain items or blocks,
 * manipulating armor stands and saddling pigs. The handlers share one permission rule: cc.* or
 * cc.allow.* lets everything through, and otherwise a node for that action, such as cc.allow.drop,
 * is needed. A blocked action sends the player Main.prefix, a space and a text looked up by key in
 * Main.messages. The pickup handler also writes to the shared Main.pickup map and schedules a
 * delayed task, so that repeated pickups of the same material stay blocked without sending the
 * message again.
 */
package me.bravivik.creativecontrol;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.HorseInventory;
import org.bukkit.plugin.Plugin;

@SuppressWarnings("deprecation")
public class SmallListneres implements Listener {
	/**
	 * Kept so the pickup handler can cast it back to Main for the delayed task and use it to
	 * schedule that task.
	 */
	Plugin plugin;
	/**
	 * Inventory titles compared with getName() in onOpen, so a container is matched by its
	 * displayed name and not by its type.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Music disc materials; a jukebox right-click is blocked only when the held item is in this
	 * list.
	 */
	private List<Material> materials;
	
	/**
	 * Fills both lookup lists once, so each event only runs contains() on them.
	 */
	public SmallListneres(Main main) {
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
		
		this.materials = new ArrayList<>();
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
		
		this.plugin = main;
	}
	  
	
	/**
	 * Blocks dropping items for creative players who have none of cc.*, cc.allow.* or
	 * cc.allow.drop.
	 */
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent event) {
		Player player = event.getPlayer();
			// compareTo on enum constants returns 0 only for the same constant, so this is an
			// equality test on the game mode.
			if (player.getGameMode().compareTo(GameMode.CREATIVE) == 0) {
				if (!player.hasPermission("cc.allow.*") && !player.hasPermission("cc.*")) {	
				if (!player.hasPermission("cc.allow.drop")) {
			    	event.setCancelled(true);
			    	player.sendMessage(Main.prefix + " " + Main.messages.getString("drop"));
				}
			}
		}
	}
	
	/**
	 * Blocks creative players from opening the listed containers unless they hold cc.*, cc.allow.*
	 * or cc.allow.opencontainers.
	 */
	@EventHandler
	public void onOpen(InventoryOpenEvent event) {
		// Horse and brewing-stand inventories are matched by type, and every other container by
		// its title; a container whose title is not in the list, for example a renamed chest, is
		// not blocked.
		if (list.contains(event.getInventory().getName()) || event.getInventory() instanceof HorseInventory || event.getInventory() instanceof BrewerInventory) {
			if (event.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0) {
				if (!event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*")) {	
					if (!event.getPlayer().hasPermission("cc.allow.opencontainers")) {
				    	event.setCancelled(true);
				    	event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("container"));
					}
				}
			}
		}
	}
	
	/**
	 * Only damage dealt directly by a Player is checked; damage from any other source is left
	 * alone.
	 */
	@EventHandler
	public void onHit(EntityDamageByEntityEvent event) {
		if (event.getDamager() instanceof Player) {
			Player player = (Player) event.getDamager();
				if (player.getGameMode().compareTo(GameMode.CREATIVE) == 0) {
					if (!player.hasPermission("cc.allow.*") && !player.hasPermission("cc.*")) {	
						if (!player.hasPermission("cc.allow.dodamage")) {
							// Armor stands stay breakable, and every other entity hit is
							// cancelled.
							if (!(event.getEntity() instanceof ArmorStand)) {
								event.setCancelled(true);
						    	player.sendMessage(Main.prefix + " " + Main.messages.getString("damage"));
						}
					}
				}
			}
		}	
	}
	
	/**
	 * Blocks item pickup by creative players, and uses Main.pickup, keyed by material, to stop the
	 * warning from repeating on every pickup attempt.
	 */
	@EventHandler
	public void onItemPickup(PlayerPickupItemEvent event) {
		// If this player is the name stored for the item's material, a creative player's pickup is
		// cancelled silently, without the permission check or a message.
		if (event.getPlayer().getName().equals(Main.pickup.get(event.getItem().getItemStack().getType()))) {
			if (event.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0) {
				event.setCancelled(true);
			}
		} else {
			if (event.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0) {
				if (!event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*")) {	
				if (!event.getPlayer().hasPermission("cc.allow.pickup")) {
						event.setCancelled(true);
						event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("pickup"));
						// Records the player for this material; only one name is kept per
						// material, so a later player overwrites an earlier one.
						Main.pickup.put(event.getItem().getItemStack().getType(), event.getPlayer().getName());
						// Runs 60 server ticks later and is given the material and the player name
						// that were just stored.
						new DeleteHashMapRun((Main) plugin, event.getItem().getItemStack().getType(), event.getPlayer().getName()).runTaskLater(plugin, 60);
				}
			}
		}
	}
}	
	
	/**
	 * Checks what a creative player holds, or clicks, on a right-click. The else-if chain stops at
	 * the first matching branch, so each click can be cancelled and sent a message only once.
	 */
	@EventHandler
	public void onSpawn(PlayerInteractEvent event) {
		if (event.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0) {
			if (event.getAction().compareTo(Action.RIGHT_CLICK_BLOCK) == 0) {
				// A branch fires only when the player lacks that action's permission and lacks
				// both wildcard permissions, and the held item or clicked block matches. Either
				// spawn egg material counts.
				if (!event.getPlayer().hasPermission("cc.allow.monstereggs") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && (event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.MONSTER_EGG) == 0 || event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.MONSTER_EGGS) == 0)) {
				    		event.setCancelled(true);
				    		event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("monsteregg"));
				}else if (!event.getPlayer().hasPermission("cc.allow.ignite") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.FLINT_AND_STEEL) == 0) {
						event.setCancelled(true); 
			    		event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("ignite"));
				}else if (!event.getPlayer().hasPermission("cc.allow.expbottle") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.EXP_BOTTLE) == 0) {
						event.setCancelled(true);
						event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("expbottle"));
				}else if (!event.getPlayer().hasPermission("cc.allow.chickeneggs") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.EGG) == 0) {
						event.setCancelled(true);
						event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("chickenegg"));
				}else if (!event.getPlayer().hasPermission("cc.allow.potions") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.POTION) == 0) {
						event.setCancelled(true);
			    		event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("potions"));
			    }else if (!event.getPlayer().hasPermission("cc.allow.jukebox") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getClickedBlock().getType().compareTo(Material.JUKEBOX) == 0 && materials.contains(event.getPlayer().getInventory().getItemInHand().getType())) {
			    	event.setCancelled(true);
			    	event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("jukebox"));
			    }else if (!event.getPlayer().hasPermission("cc.allow.beacon") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getClickedBlock().getType().compareTo(Material.BEACON) == 0) {
			    	event.setCancelled(true);
			    	event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("beacon"));
			    }else if (!event.getPlayer().hasPermission("cc.allow.itemframe") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.ITEM_FRAME) == 0) {
			    	event.setCancelled(true);
			    	event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("itemframe"));
				}	    
			}else if (event.getAction().compareTo(Action.RIGHT_CLICK_AIR) == 0) {	
				if (!event.getPlayer().hasPermission("cc.allow.expbottle") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.EXP_BOTTLE) == 0) {
			    	event.setCancelled(true);
			    	event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("expbottle"));
				}else if (!event.getPlayer().hasPermission("cc.allow.chickeneggs") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.EGG) == 0) {
			    	event.setCancelled(true);
			    	event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("chickeneggs"));
				}else if (!event.getPlayer().hasPermission("cc.allow.potions") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*") && event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.POTION) == 0) {
			    	event.setCancelled(true);
			    	event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("potions"));
				}		
			}
		}
	}
	
	/**
	 * Blocks every armor stand manipulation by creative players who lack cc.allow.armorstand and
	 * both wildcards.
	 */
	@EventHandler
	public void onArmorStand(PlayerArmorStandManipulateEvent event) {
		if (event.getPlayer().getGameMode().compareTo(GameMode.CREATIVE) == 0) {
			if (!event.getPlayer().hasPermission("cc.allow.armorstand") && !event.getPlayer().hasPermission("cc.allow.*") && !event.getPlayer().hasPermission("cc.*")) {
				event.setCancelled(true);
				event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("armorstand"));
			}
		}
	}
	
	/**
	 * Cancels right-clicking a pig with a saddle in hand when the player is in creative mode and
	 * lacks cc.allow.saddle and both wildcards.
	 */
	@EventHandler
	public void onPigSaddle(PlayerInteractEntityEvent event) {
		Entity entity = event.getRightClicked();  
		if (entity instanceof Pig) {
			if (event.getPlayer().getInventory().getItemInHand().getType().compareTo(Material.SADDLE) == 0) {
				Player player = event.getPlayer();
					if (!player.hasPermission("cc.allow.saddle") && !player.hasPermission("cc.allow.*") && !player.hasPermission("cc.*")) {
						if (player.getGameMode().compareTo(GameMode.CREATIVE) == 0) {
					event.setCancelled(true);
					event.getPlayer().sendMessage(Main.prefix + " " + Main.messages.getString("saddle"));
				}
			}
		}
	}
}
}
