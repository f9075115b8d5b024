/*
 * Handles right-clicks on entities. A click passes the checks on world, game mode and wildcard
 * nodes, then the clicked entity and the held item pick at most one rule name. That rule cancels
 * the event and sends its message unless the player has the rule's node. Messages come from the
 * SimpleConfig given to the constructor.
 */
package me.bravivik.creativecontrol.Listeners;

import me.bravivik.creativecontrol.Main;
import me.bravivik.creativecontrol.SimpleConfig;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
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
import org.bukkit.event.player.PlayerInteractEntityEvent;

/**
 * Stops creative-mode players outside excluded worlds from saddling pigs (cc.allow.saddle) and
 * from feeding animals their breeding item (cc.allow.breed). Animals not listed here are never
 * restricted.
 */
public class PlayerInteractEntityListener implements Listener {
	private SimpleConfig msg;

	public PlayerInteractEntityListener(SimpleConfig messages) {
		this.msg = messages;
	}

	@EventHandler
	public void onInteractEntity(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		// Exclusion goes by the world the player stands in, not the world of the clicked entity.
		if (Main.excluded.contains(p.getLocation().getWorld().getName()))
			return;
		if (p.getGameMode() != GameMode.CREATIVE)
			return;
		if (perm(p, "allow.*") || perm(p, "*"))
			return;
		Entity en = e.getRightClicked();
		// Only the held item's material counts; its amount and data are ignored.
		Material hand = p.getInventory().getItemInHand().getType();
		// The rule name is both the node under cc.allow and the message key.
		String rule = null;
		// The saddle test comes first, so a saddle on a pig gives "saddle" and a carrot on a pig
		// gives "breed"; a carrot on a cow matches nothing.
		if (en instanceof Pig && hand == Material.SADDLE)
			rule = "saddle";
		else if (en instanceof Pig && hand == Material.CARROT_ITEM
				|| (en instanceof Cow || en instanceof Sheep || en instanceof MushroomCow) && hand == Material.WHEAT
				|| en instanceof Horse && (hand == Material.GOLDEN_APPLE || hand == Material.GOLDEN_CARROT)
				|| en instanceof Rabbit && (hand == Material.CARROT_ITEM || hand == Material.GOLDEN_CARROT || hand == Material.YELLOW_FLOWER)
				|| en instanceof Chicken && hand == Material.SEEDS)
			rule = "breed";
		// With the rule's own node nothing happens; without it the click is cancelled and the
		// player is told why.
		if (rule != null && !perm(p, "allow."+rule)) {
			e.setCancelled(true);
			send(p, rule);
		}
	}
	private void send(Player p, String key) {
		// '&' followed by a colour code becomes a chat colour, so "&cNo" shows as red "No" after
		// the prefix.
		p.sendMessage(Main.prefix + ChatColor.translateAlternateColorCodes('&', msg.getString(key)));
	}
	private boolean perm(Player p, String perm) {
	    // Every node checked sits under "cc.", so "allow.saddle" tests cc.allow.saddle and "*"
	    // tests cc.*.
	    return p.hasPermission("cc."+perm);
	}
}
