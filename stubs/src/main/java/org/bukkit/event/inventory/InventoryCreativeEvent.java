// Stand-in of the Bukkit API for the stand-in server: a creative player takes an item from the creative inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Extends Event directly with only the clicker and cursor, unlike Bukkit, where it extends
 * InventoryClickEvent.
 */
public class InventoryCreativeEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final HumanEntity whoClicked;
	private ItemStack cursor;
	private boolean cancel;

	public InventoryCreativeEvent(HumanEntity whoClicked, ItemStack cursor) {
		this.whoClicked = whoClicked;
		this.cursor = cursor;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public ItemStack getCursor() {
		return cursor;
	}

	public void setCursor(ItemStack item) {
		cursor = item;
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
