// Stand-in server: a player's inventory, 36 slots (slot 0 is the hand) and the armour slots boots, leggings, chestplate, helmet.
package standin;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
	private final ItemStack[] armor = new ItemStack[4];

	StandInPlayerInventory() {
		super("container.inventory", 36);
	}

	@Override
	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	@Override
	public ItemStack getBoots() {
		return armor[0];
	}

	@Override
	public ItemStack getLeggings() {
		return armor[1];
	}

	@Override
	public ItemStack getChestplate() {
		return armor[2];
	}

	@Override
	public ItemStack getHelmet() {
		return armor[3];
	}

	@Override
	public void setBoots(ItemStack boots) {
		armor[0] = orEmpty(boots);
	}

	@Override
	public void setLeggings(ItemStack leggings) {
		armor[1] = orEmpty(leggings);
	}

	@Override
	public void setChestplate(ItemStack chestplate) {
		armor[2] = orEmpty(chestplate);
	}

	@Override
	public void setHelmet(ItemStack helmet) {
		armor[3] = orEmpty(helmet);
	}

	@Override
	public ItemStack getItemInHand() {
		ItemStack item = getItem(getHeldItemSlot());
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}

	@Override
	public void setItemInHand(ItemStack stack) {
		setItem(getHeldItemSlot(), stack);
	}

	@Override
	public int getHeldItemSlot() {
		// Fixed at 0, unlike Bukkit, where it is the selected hotbar slot, 0 to 8.
		return 0;
	}

	/**
	 * Clears the armour slots too.
	 */
	@Override
	public void clear() {
		super.clear();
		Arrays.fill(armor, null);
	}
}
