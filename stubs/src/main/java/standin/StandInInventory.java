// Stand-in server: an inventory of item slots; an AIR stack set into a slot leaves it empty.
package standin;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class StandInInventory implements Inventory {
	private final String name;
	private final ItemStack[] items;

	StandInInventory(String name, int size) {
		this.name = name;
		items = new ItemStack[size];
	}

	static ItemStack orEmpty(ItemStack item) {
		return item == null || item.getType() == Material.AIR ? null : item;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		// Stores the given stack itself, not a copy as Bukkit servers do.
		items[index] = orEmpty(item);
	}

	@Override
	public ItemStack[] getContents() {
		return items.clone();
	}

	@Override
	public int firstEmpty() {
		return Arrays.asList(items).indexOf(null);
	}

	@Override
	public void clear() {
		Arrays.fill(items, null);
	}
}
