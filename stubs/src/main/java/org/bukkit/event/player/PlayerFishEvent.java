// Stand-in of the Bukkit API for the stand-in server: a player fishes.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Has no hook or experience to drop, unlike Bukkit, which offers getHook and setExpToDrop.
 */
public class PlayerFishEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Entity entity;
	private final State state;
	private boolean cancel;

	public PlayerFishEvent(Player player, Entity entity, State state) {
		super(player);
		this.entity = entity;
		this.state = state;
	}

	/**
	 * What was caught, or null.
	 */
	public Entity getCaught() {
		return entity;
	}

	public State getState() {
		return state;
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

	public enum State {
		FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT
	}
}
