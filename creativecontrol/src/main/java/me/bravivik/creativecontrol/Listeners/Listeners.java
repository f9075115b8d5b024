/*
 * Enforces creative-mode limits on containers, creative-inventory items, drops, player hits, armor
 * stands and pickups. Each handler first skips players in worlds listed in Main.excluded, then
 * players not in creative mode, then holders of a wildcard permission. Only then does it cancel
 * the event and send a message read from the messages config by key. Permissions are built by
 * perm, which prefixes cc., and messages by send, which adds Main.prefix and translates &-colour
 * codes.
 */
package me.bravivik.creativecontrol.Listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import me.bravivik.creativecontrol.Main;
import me.bravivik.creativecontrol.SimpleConfig;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Listeners implements Listener{
	private SimpleConfig msg;
	JavaPlugin plugin;
	/**
	 * The plugin is kept to schedule the pickup cleanup tasks, and messages supplies the texts
	 * that send looks up.
	 */
	public Listeners(final JavaPlugin pl, SimpleConfig messages) {
		containers.add("container.chest");
	    containers.add("container.chestDouble");
	    containers.add("container.furnace");
	    containers.add("container.crafting");
	    containers.add("container.enderchest");
	    containers.add("container.minecart");
	    containers.add("container.dispenser");
	    containers.add("container.dropper");
	    containers.add("container.hopper");
	    containers.add("Horse");
	    containers.add("Donkey");
	    containers.add("Enchant");
	    containers.add("Repair");
	    containers.add("mob.villager");
	    plugin = pl;
	    this.msg = messages;
    }
	/**
	 * Maps a picked-up material to the player last shown the pickup message for it; a task removes
	 * each entry 60 ticks after it is added.
	 */
	public static HashMap<Material, Player> pickups = new HashMap<Material, Player>();
	/**
	 * Inventory names that need a per-container permission; an inventory whose name is not listed
	 * opens freely.
	 */
	private List<String> containers = new ArrayList<String>();
	
	@EventHandler
	public void InventoryOpen(InventoryOpenEvent e) {
		Player p = (Player) e.getPlayer();
		if (Main.excluded.contains(p.getLocation().getWorld().getName()))
			return;
		if (p.getGameMode() != GameMode.CREATIVE)
            return;
		if (perm(p, "allow.container.*") || perm(p, "allow.*") || perm(p, "*"))
			return;
		if (containers.contains(e.getInventory().getName())){
			// Strips the container. or mob. prefix and lower-cases the rest. For example,
			// container.chestDouble gives chestdouble, which is checked as
			// cc.allow.container.chestdouble with message key container-chestdouble, and Horse
			// gives horse.
			String name = e.getInventory().getName().replace("container.","").replace("mob.","").toLowerCase();
			if (!perm(p, "allow.container."+name)) {
				e.setCancelled(true);
				send(p, "container-"+name);
			}
		}
	}
	@EventHandler
	public void InventoryClick(InventoryCreativeEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (Main.excluded.contains(p.getLocation().getWorld().getName()))
			return;
		if (p.getGameMode() != GameMode.CREATIVE)
            return;
		if (perm(p, "item.*") || perm(p, "*"))
			return;
		// Config entries are compared as strings, so they must match Material constant names
		// exactly, case included.
		List<String> items = Main.config.getList("disabled-items").stream().map(Object::toString).collect(Collectors.toList());
		// split takes a regex, so only text before a match of Material plus any one character is
		// kept; a name such as TNT has no match and stays whole, giving the permission
		// cc.item.TNT.
		String item = e.getCursor().getType().name().split("Material.")[0];
		if (items.contains(item) && !perm(p, "item."+item)) {
			e.setCancelled(true);
			send(p, "disableditem");
		}
	}
	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if (Main.excluded.contains(p.getLocation().getWorld().getName()))
			return;
		if (p.getGameMode() != GameMode.CREATIVE)
            return;
		if (perm(p, "allow.drop") || perm(p, "allow.*") || perm(p, "*"))
			return;
		e.setCancelled(true);
		send(p, "drop");
	}
	@EventHandler
	public void onHit(EntityDamageByEntityEvent e) {
		if(!(e.getDamager() instanceof Player)) return;
		Player p = (Player) e.getDamager();
		if (Main.excluded.contains(p.getLocation().getWorld().getName()))
			return;
		if (p.getGameMode() != GameMode.CREATIVE)
            return;
		if (perm(p, "allow.damage.*") || perm(p, "allow.*") || perm(p, "*"))
			return;
		// A kind's own allow.damage permission allows hitting that kind; any other hit is
		// cancelled, with the kind's message.
		Entity en = e.getEntity();
		if (en instanceof Animals && !perm(p, "allow.damage.animal"))
			send(p, "damage-animal");
		else if (en instanceof Monster && !perm(p, "allow.damage.monster"))
			send(p, "damage-monster");
		else if (en instanceof EnderCrystal && !perm(p, "allow.damage.endercrystal"))
			send(p, "damage-endercrystal");
		else if (en instanceof Player && !perm(p, "allow.damage.player"))
			send(p, "damage-player");
		else if (en instanceof Villager && !perm(p, "allow.damage.villager"))
			send(p, "damage-villger");
		else if (en instanceof Ambient && !perm(p, "allow.damage.ambient"))
			send(p, "damage-ambient");	
		else if (en instanceof Animals || en instanceof Monster || en instanceof EnderCrystal || en instanceof Player || en instanceof Villager || en instanceof Ambient)
			return;
		// Reached when the hit kind lacks its own permission, and also for an entity of none of
		// the six kinds, which is cancelled with no message.
		e.setCancelled(true);
	}
	@EventHandler
	public void ArmorStand(PlayerArmorStandManipulateEvent e) {
		Player p = e.getPlayer();
		if (Main.excluded.contains(p.getLocation().getWorld().getName()))
			return;
		if (p.getGameMode() != GameMode.CREATIVE)
            return;
		if (perm(p, "allow.armorstand") || perm(p, "allow.*") || perm(p, "*"))
			return;
		e.setCancelled(true);
		send(p, "armorstand");
	}
	@EventHandler
	public void ItemPickup(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		if (Main.excluded.contains(p.getLocation().getWorld().getName()))
			return;
		if (p.getGameMode() != GameMode.CREATIVE)
            return;
		if (perm(p, "allow.pickup") || perm(p, "allow.*") || perm(p, "*"))
			return;
		final Material material = e.getItem().getItemStack().getType();
		// The two checks are separate: the material may be held for any player, and the player for
		// any material; when both hold, the pickup is cancelled silently.
		if (pickups.containsKey(material) && pickups.containsValue(p))
			e.setCancelled(true);
		else {
			// Otherwise the message is sent and the material is recorded for 3 * 20 = 60 ticks, so
			// repeat pickups in that time are cancelled without a new message; the pickup is
			// cancelled in both branches.
			send(p, "pickup");
			pickups.put(material,p);
			new BukkitRunnable() { 
				public void run(){
					// Removes the material whoever holds it now, even if a later put replaced the
					// player.
					pickups.remove(material);
				}
			}.runTaskLater(plugin, 3 * 20L);
		  	e.setCancelled(true);	
		}
	}
	private void send(Player p, String key) {
		p.sendMessage(Main.prefix + ChatColor.translateAlternateColorCodes('&', msg.getString(key)));
	}
	/**
	 * Example: perm(p, "allow.drop") checks cc.allow.drop.
	 */
	private boolean perm(Player p, String perm) {
	    return p.hasPermission("cc."+perm);
	}
}
