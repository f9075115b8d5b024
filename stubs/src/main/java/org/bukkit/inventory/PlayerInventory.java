// Stand-in of the Bukkit API for the stand-in server: a player's 36 slots and four armour slots.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	ItemStack[] getArmorContents();

	ItemStack getHelmet();

	ItemStack getChestplate();

	ItemStack getLeggings();

	ItemStack getBoots();

	void setHelmet(ItemStack helmet);

	void setChestplate(ItemStack chestplate);

	void setLeggings(ItemStack leggings);

	void setBoots(ItemStack boots);

	/**
	 * An AIR stack when the hand is empty.
	 */
	ItemStack getItemInHand();

	void setItemInHand(ItemStack stack);

	int getHeldItemSlot();
}
