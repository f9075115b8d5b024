/*
 * Two handlers share one gate: the player's world must not be excluded, the player must be in
 * creative mode, and cc.allow.* or cc.* lets everything through. onInteract picks at most one rule
 * from the action, the held item and the clicked block, checking each rule's node as it goes.
 * onFish has a single rule. A chosen rule cancels the event and sends the message stored under the
 * rule's name, with Main.prefix in front.
 */
package me.bravivik.creativecontrol.Listeners;

import java.util.Arrays;
import java.util.List;

import me.bravivik.creativecontrol.Main;
import me.bravivik.creativecontrol.SimpleConfig;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Limits what creative-mode players outside excluded worlds may use on blocks, in the air and by
 * stepping, and their fishing. Each rule has its own cc.allow node and message key.
 */
public class PlayerInteractListener implements Listener {
	private SimpleConfig msg;
	/**
	 * The music discs that count for the jukebox rule; any other item used on a jukebox is not
	 * limited by it.
	 */
	private List<Material> records = Arrays.asList(Material.GOLD_RECORD, Material.GREEN_RECORD,
			Material.RECORD_3, Material.RECORD_4, Material.RECORD_5, Material.RECORD_6, Material.RECORD_7,
			Material.RECORD_8, Material.RECORD_9, Material.RECORD_10, Material.RECORD_11, Material.RECORD_12);
	/**
	 * The held items that count as planting for the farmland rule.
	 */
	private List<Material> plants = Arrays.asList(Material.SEEDS, Material.MELON_SEEDS,
			Material.PUMPKIN_SEEDS, Material.POTATO_ITEM, Material.CARROT_ITEM);

	public PlayerInteractListener(SimpleConfig messages) {
		this.msg = messages;
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (Main.excluded.contains(p.getLocation().getWorld().getName()))
			return;
		if (p.getGameMode() != GameMode.CREATIVE)
			return;
		if (perm(p, "allow.*") || perm(p, "*"))
			return;
		Material hand = p.getInventory().getItemInHand().getType();
		// Only the first matching rule applies. Held-item rules come before clicked-block rules,
		// so a monster egg used on a beacon gets the monster egg message; a player with the node
		// of one rule falls through to the later ones.
		String rule = null;
		// Left clicks on blocks or in the air match no branch, so they are never limited here.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// The clicked block is read only on right clicks on blocks and on physical actions,
			// where the event has one.
			Material block = e.getClickedBlock().getType();
			// Both monster egg materials share the node cc.allow.monstereggs, while the message
			// key is "monsteregg", without the s.
			if ((hand == Material.MONSTER_EGG || hand == Material.MONSTER_EGGS) && !perm(p, "allow.monstereggs"))
				rule = "monsteregg";
			else if (hand == Material.FLINT_AND_STEEL && !perm(p, "allow.ignite"))
				rule = "ignite";
			else if (hand == Material.EXP_BOTTLE && !perm(p, "allow.expbottle"))
				rule = "expbottle";
			else if (hand == Material.EGG && !perm(p, "allow.chickeneggs"))
				rule = "chickeneggs";
			else if (hand == Material.POTION && !perm(p, "allow.potions"))
				rule = "potions";
			else if (block == Material.JUKEBOX && records.contains(hand) && !perm(p, "allow.jukebox"))
				rule = "jukebox";
			else if (block == Material.BEACON && !perm(p, "allow.beacon"))
				rule = "beacon";
			else if (hand == Material.ITEM_FRAME && !perm(p, "allow.itemframe"))
				rule = "itemframe";
			else if (block == Material.SOIL && plants.contains(hand) && !perm(p, "allow.plant"))
				rule = "plant";
		} else if (e.getAction() == Action.RIGHT_CLICK_AIR) {
			// In the air only thrown or drunk items are checked, with the same nodes and keys as
			// on blocks.
			if (hand == Material.EXP_BOTTLE && !perm(p, "allow.expbottle"))
				rule = "expbottle";
			else if (hand == Material.EGG && !perm(p, "allow.chickeneggs"))
				rule = "chickeneggs";
			else if (hand == Material.POTION && !perm(p, "allow.potions"))
				rule = "potions";
		} else if (e.getAction() == Action.PHYSICAL && e.getClickedBlock().getType() == Material.SOIL
				&& !perm(p, "allow.destroyfarmland"))
			rule = "destroyfarmland";
		// A right click on a jukebox with GOLD_RECORD, without cc.allow.jukebox, gives "jukebox".
		// With any item that is not a disc, the click falls through to the beacon, item frame and
		// plant tests. Stepping on SOIL without cc.allow.destroyfarmland gives "destroyfarmland"
		// and cancels the trampling.
		if (rule != null) {
			e.setCancelled(true);
			send(p, rule);
		}
	}
	@EventHandler
	public void onFish(PlayerFishEvent e) {
		Player p = e.getPlayer();
		if (Main.excluded.contains(p.getLocation().getWorld().getName()))
			return;
		if (p.getGameMode() != GameMode.CREATIVE)
			return;
		// Fishing has one rule, so its own node is checked together with the wildcards.
		if (perm(p, "allow.fish") || perm(p, "allow.*") || perm(p, "*"))
			return;
		// The event is cancelled whatever its fishing state, and the message is sent each time.
		e.setCancelled(true);
		send(p, "fish");
	}
	private void send(Player p, String key) {
		p.sendMessage(Main.prefix + ChatColor.translateAlternateColorCodes('&', msg.getString(key)));
	}
	private boolean perm(Player p, String perm) {
	    // "cc." is put in front of every node, as in the entity listener.
	    return p.hasPermission("cc."+perm);
	}
}
