// Stand-in of the Bukkit API for the stand-in server: a player picks up an item from the ground.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Item item;
	private final int remaining;
	private boolean cancel;

	public PlayerPickupItemEvent(Player player, Item item, int remaining) {
		super(player);
		this.item = item;
		this.remaining = remaining;
	}

	public Item getItem() {
		return item;
	}

	public int getRemaining() {
		return remaining;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
