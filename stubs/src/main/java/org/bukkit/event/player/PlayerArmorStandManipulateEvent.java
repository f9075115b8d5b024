// Stand-in of the Bukkit API for the stand-in server: a player changes what an armour stand holds.
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Extends PlayerEvent directly and has no slot, unlike Bukkit, where it extends
 * PlayerInteractEntityEvent.
 */
public class PlayerArmorStandManipulateEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final ArmorStand clickedEntity;
	private final ItemStack playerItem;
	private final ItemStack armorStandItem;
	private boolean cancel;

	public PlayerArmorStandManipulateEvent(Player who, ArmorStand clickedEntity, ItemStack playerItem, ItemStack armorStandItem) {
		super(who);
		this.clickedEntity = clickedEntity;
		this.playerItem = playerItem;
		this.armorStandItem = armorStandItem;
	}

	public ArmorStand getRightClicked() {
		return clickedEntity;
	}

	public ItemStack getPlayerItem() {
		return playerItem;
	}

	public ItemStack getArmorStandItem() {
		return armorStandItem;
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
