// Stand-in server: a player, who prints each message it receives as "[<name>] <text>".
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final UUID uuid;
	private final int id;
	private final StandInPlayerInventory inventory = new StandInPlayerInventory();
	private final List<PermissionAttachment> attachments = new ArrayList<>();
	/**
	 * Permission nodes granted with the perm verb, lower case.
	 */
	final Set<String> granted = new HashSet<>();
	private GameMode mode;
	private Location location;
	boolean online = true;

	StandInPlayer(StandInServer server, String name, int id, GameMode mode, Location location) {
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.id = id;
		this.mode = mode;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public int getEntityId() {
		return id;
	}

	@Override
	public EntityType getType() {
		return EntityType.PLAYER;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Fires PlayerTeleportEvent; moves the player to its getTo() unless it is cancelled.
	 */
	@Override
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone());
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) return false;
		location = event.getTo().clone();
		return true;
	}

	@Override
	public void remove() {
	}

	@Override
	public boolean isDead() {
		// Always false, unlike Bukkit, where a player whose health has run out is dead.
		return false;
	}

	@Override
	public boolean isValid() {
		return online;
	}

	@Override
	public GameMode getGameMode() {
		return mode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		if (mode == this.mode) return;
		PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) this.mode = mode;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	@Override
	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	/**
	 * Granted nodes, then the attachments in the order they were added, each overriding what came before.
	 */
	@Override
	public boolean hasPermission(String name) {
		String node = name.toLowerCase();
		// No defaults, op status or child nodes count here, unlike Bukkit, where a node with
		// default true is held without being granted.
		boolean has = granted.contains(node);
		for (PermissionAttachment attachment : attachments) {
			Boolean value = attachment.getPermissions().get(node);
			if (value != null) has = value;
		}
		return has;
	}

	@Override
	public PermissionAttachment addAttachment(Plugin plugin) {
		// There is no check that the plug-in is enabled; Bukkit throws IllegalArgumentException
		// for a disabled one.
		PermissionAttachment attachment = new PermissionAttachment(plugin, this);
		attachments.add(attachment);
		return attachment;
	}

	@Override
	public void sendMessage(String message) {
		server.out("[" + name + "] " + ChatColor.stripColor(message));
	}

	@Override
	public void sendMessage(String[] messages) {
		for (String message : messages) sendMessage(message);
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public String toString() {
		return "Player{name=" + name + "}";
	}
}
