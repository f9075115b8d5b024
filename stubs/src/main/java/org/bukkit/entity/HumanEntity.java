// Stand-in of the Bukkit API for the stand-in server: a human, that is a player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permissible;

public interface HumanEntity extends Entity, Permissible {
	String getName();

	PlayerInventory getInventory();

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	GameMode getGameMode();

	/**
	 * Nothing when the mode is the same; else fires PlayerGameModeChangeEvent and changes the mode unless it is cancelled.
	 */
	void setGameMode(GameMode mode);
}
