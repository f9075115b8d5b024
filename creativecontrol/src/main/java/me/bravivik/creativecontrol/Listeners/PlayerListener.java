/*
 * Keeps game mode state across quits, joins and deaths for players without any of the four bypass
 * permissions. On quit, a creative player's inventory and four armor slots are serialized to
 * Base64 strings in Main.cInventory and Main.cArmor under the player's UUID. Every such player's
 * game mode name is stored in Main.players under "<uuid>-gamemode". On join, a stored mode that
 * differs from the current one is announced by firing PlayerGameModeChangeEvent, and on death a
 * creative player keeps the inventory. The four Base64 methods form two encoder/decoder pairs over
 * BukkitObject streams.
 */
package me.bravivik.creativecontrol.Listeners;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import me.bravivik.creativecontrol.Base64Coder;
import me.bravivik.creativecontrol.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class PlayerListener implements Listener {
	JavaPlugin plugin;
	
	public PlayerListener(JavaPlugin pl){
		plugin=pl;
	}
	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		if (player.hasPermission("cc.bypass.gamemode.inventory")
				|| player.hasPermission("cc.bypass.gamemode.*")
				|| player.hasPermission("cc.bypass.*")
				|| player.hasPermission("cc.*")) return;
		if (player.getGameMode() == GameMode.CREATIVE) {
			String uuid = player.getUniqueId().toString();
			// Armor slots are encoded in the order boots, leggings, chestplate, helmet and joined
			// with "_-_-_", so a reader must split on that text and keep this order.
			String armor=(itemToBase64(player.getInventory().getBoots())+"_-_-_"+itemToBase64(player.getInventory().getLeggings())+"_-_-_"+itemToBase64(player.getInventory().getChestplate())+"_-_-_"+itemToBase64(player.getInventory().getHelmet()));
			Main.cInventory.put(uuid, toBase64(player.getInventory()));
			Main.cArmor.put(uuid, armor);
		}
		// Runs for every game mode, not only creative; if encoding above throws, the exception
		// leaves the handler before this save.
		Main.players.set(player.getUniqueId().toString()+"-gamemode", player.getGameMode().name());
		Main.players.saveConfig();
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		if (player.hasPermission("cc.bypass.gamemode.inventory")
				|| player.hasPermission("cc.bypass.gamemode.*")
				|| player.hasPermission("cc.bypass.*")
				|| player.hasPermission("cc.*")) return;
		GameMode gm = player.getGameMode();
		if (Main.players.get(player.getUniqueId().toString()+"-gamemode") != null) {
			// The stored text is a GameMode name written by onLeave, so valueOf maps it back.
			GameMode old = GameMode.valueOf(Main.players.getString(player.getUniqueId().toString()+"-gamemode"));
			if (gm != old) {
				// Firing the event only notifies listeners; this method does not itself set the
				// game mode.
				Bukkit.getServer().getPluginManager().callEvent(new PlayerGameModeChangeEvent(player, old));
			}
		}
	}
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		Player player=event.getEntity();
		if (player.getGameMode() == GameMode.CREATIVE)
			if (!player.hasPermission("cc.bypass.gamemode.inventory")
					&& !player.hasPermission("cc.bypass.gamemode.*")
					&& !player.hasPermission("cc.bypass.*")
					&& !player.hasPermission("cc.*"))
				event.setKeepInventory(true);
	}
	
	public String itemToBase64(ItemStack item) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);
			dataOutput.writeObject(item);
			dataOutput.close();
			// Closing first flushes the object stream into outputStream, so toByteArray holds the
			// whole encoding.
			return Base64Coder.encodeLines(outputStream.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException("Unable to save item stacks.", e);
		}
	}
	
	public String toBase64(Inventory inventory) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);
			// Example: a size of 36 writes the int 36, then 36 objects, with null for each empty
			// slot.
			dataOutput.writeInt(inventory.getSize());
			for (int i = 0; i < inventory.getSize(); i++)
				dataOutput.writeObject(inventory.getItem(i));
			dataOutput.close();
			return Base64Coder.encodeLines(outputStream.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException("Unable to save item stacks.", e);
		}
	}
	
	/**
	 * Reads what itemToBase64 writes; an empty slot comes back as null.
	 */
	public ItemStack itemFromBase64(String data) {
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64Coder.decodeLines(data));
			BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);
			ItemStack item = (ItemStack) dataInput.readObject();
			dataInput.close();
			return item;
		} catch (Exception e) {
			throw new IllegalStateException("Unable to load item stacks.", e);
		}
	}
	
	public ItemStack[] fromBase64(String data) {
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64Coder.decodeLines(data));
			BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);
			// Same layout as toBase64: the slot count first, then one object per slot.
			ItemStack[] items = new ItemStack[dataInput.readInt()];
			for (int i = 0; i < items.length; i++)
				items[i] = (ItemStack) dataInput.readObject();
			dataInput.close();
			return items;
		} catch (Exception e) {
			throw new IllegalStateException("Unable to load item stacks.", e);
		}
	}
}
