// Stand-in of the Bukkit API for the stand-in server: an inventory of item slots.
package org.bukkit.inventory;

public interface Inventory {
	int getSize();

	String getName();

	/**
	 * null for an empty slot.
	 */
	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	ItemStack[] getContents();

	int firstEmpty();

	void clear();
}
