// Stand-in server: runs plug-ins as a Bukkit server does and takes console lines (verbs) that also play players and the world.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Every message a player or the console receives is printed as "[<receiver>] <text>" without colour codes; every verb
 * prints one line "<verb and its first arguments>: <what its event came to>"; problems print "error: ...".
 */
public class StandInServer implements Server {
	private static final Map<String, String> STAND_INS = Map.of(
			"WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin",
			"Residence", "com.bekvon.bukkit.residence.Residence",
			"Factions", "com.massivecraft.factions.Factions",
			"GriefPrevention", "me.ryanhamshire.GriefPrevention.GriefPrevention",
			"Towny", "com.palmergames.bukkit.towny.Towny",
			"Multiverse-Core", "com.onarandombox.MultiverseCore.MultiverseCore");
	private static StandInServer current;

	private final File folder;
	private final PrintStream output;
	private StringBuilder captured;
	private boolean stopped;
	private final StandInPluginManager pluginManager = new StandInPluginManager();
	private final Scheduler scheduler = new Scheduler();
	private final ConsoleSender console = new ConsoleSender(this);
	private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, Consumer<String[]>> verbs = new HashMap<>();
	final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private int nextEntityId = 1;

	/**
	 * A plug-in with nothing but a name, for WorldEdit.
	 */
	static class PlainPlugin extends JavaPlugin {
	}

	/**
	 * Becomes Bukkit.getServer(), loads the worlds saved in folder, and enables the named stand-in plug-ins.
	 */
	public StandInServer(File folder, PrintStream out, String... standIns) {
		this.folder = folder;
		this.output = out;
		current = this;
		Bukkit.setServer(this);
		loadWorlds();
		world("world");
		for (String name : standIns) {
			try {
				String main = STAND_INS.get(name);
				if (main == null && !name.equals("WorldEdit")) throw new IllegalArgumentException("no stand-in plug-in " + name);
				Class<?> mainClass = main == null ? PlainPlugin.class : Class.forName(main);
				Plugin plugin = JavaPluginLoader.create(this, mainClass, new PluginDescriptionFile(name, "1.0", mainClass.getName()), new File(folder, "plugins/" + name));
				pluginManager.add(plugin);
				enable(plugin);
			} catch (Exception e) {
				out("error: " + e.getMessage());
			}
		}
	}

	/**
	 * Reads plugin.yml from a jar or a classes folder; the plug-in's classes come from a class loader of its own that
	 * looks there first, so each server start gets fresh statics.
	 */
	public Plugin loadPlugin(File jarOrClassesDir) {
		try {
			JavaPlugin plugin = JavaPluginLoader.load(this, jarOrClassesDir, new File(folder, "plugins"));
			pluginManager.add(plugin);
			out("load " + plugin.getName() + " " + plugin.getDescription().getVersion());
			return plugin;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot load " + jarOrClassesDir + ": " + e, e);
		}
	}

	/**
	 * Every *.jar in <folder>/plugins, by file name.
	 */
	public void loadPlugins() {
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) return;
		Arrays.sort(jars);
		for (File jar : jars) {
			try {
				loadPlugin(jar);
			} catch (IllegalArgumentException e) {
				out("error: " + e.getMessage());
			}
		}
	}

	public void enablePlugins() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			if (!plugin.isEnabled()) enable(plugin);
		}
	}

	private void enable(Plugin plugin) {
		out("enable " + plugin.getName());
		try {
			JavaPluginLoader.enablePlugin(plugin);
		} catch (Throwable t) {
			out("error: enabling " + plugin.getName() + ": " + t);
			t.printStackTrace();
		}
	}

	/**
	 * Runs one console line and returns what was printed during it (it is also written to the output).
	 */
	public String exec(String line) {
		captured = new StringBuilder();
		try {
			run(line.trim());
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			out("error: " + e.getMessage());
		} catch (RuntimeException e) {
			out("error: " + e);
			e.printStackTrace();
		}
		String printed = captured.toString();
		captured = null;
		return printed;
	}

	/**
	 * onDisable of every plug-in (the last enabled first), then saves the worlds to worlds.yml and unsets the server.
	 */
	public void stop() {
		if (stopped) return;
		Plugin[] plugins = pluginManager.getPlugins();
		for (int n = plugins.length - 1; n >= 0; n--) {
			if (!plugins[n].isEnabled()) continue;
			out("disable " + plugins[n].getName());
			try {
				JavaPluginLoader.disablePlugin(plugins[n]);
			} catch (Throwable t) {
				out("error: disabling " + plugins[n].getName() + ": " + t);
				t.printStackTrace();
			}
		}
		saveWorlds();
		HandlerList.unregisterAll();
		scheduler.cancelAll();
		stopped = true;
		out("stop: worlds saved");
		if (current == this) {
			current = null;
			Bukkit.setServer(null);
		}
	}

	/**
	 * Folder = working directory; stand-in plug-ins from the arguments; then console lines from standard input until
	 * stop or the end of input.
	 */
	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(new File("."), System.out, args);
		server.loadPlugins();
		server.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; !server.stopped && (line = in.readLine()) != null; ) server.exec(line);
		server.stop();
		System.exit(0);
	}

	/**
	 * An extra console verb of the running server; the handler gets the words after the verb.
	 */
	public static void addVerb(String name, Consumer<String[]> handler) {
		current.verbs.put(name, handler);
	}

	/**
	 * Prints one line to the running server's output.
	 */
	public static void print(String line) {
		if (current != null) current.out(line);
		else System.out.println(line);
	}

	void out(String line) {
		output.println(line);
		output.flush();
		if (captured != null) captured.append(line).append('\n');
	}

	int nextEntityId() {
		return nextEntityId++;
	}

	private void run(String line) {
		if (line.isEmpty()) return;
		String[] a = line.split("\\s+");
		if (verbs.containsKey(a[0])) {
			verbs.get(a[0]).accept(Arrays.copyOfRange(a, 1, a.length));
			return;
		}
		switch (a[0]) {
			case "set" -> {
				StandInWorld world = world(a[1]);
				world.setType(i(a[2]), i(a[3]), i(a[4]), material(a[5]));
				out(head(a, 5) + ": " + world.getType(i(a[2]), i(a[3]), i(a[4])));
			}
			case "get" -> out(head(a, 5) + ": " + world(a[1]).getType(i(a[2]), i(a[3]), i(a[4])));
			case "tick" -> {
				scheduler.tick(Long.parseLong(a[1]));
				out(head(a, 2) + ": at " + scheduler.getTick());
			}
			case "stop" -> stop();
			case "join" -> {
				if (getPlayer(a[1]) != null) throw new IllegalArgumentException(a[1] + " is already online");
				StandInPlayer p = new StandInPlayer(this, a[1], nextEntityId(), a.length > 2 ? mode(a[2]) : GameMode.SURVIVAL, new Location(world("world"), 0, 64, 0));
				players.put(a[1].toLowerCase(), p);
				// Only PlayerJoinEvent fires; the login events a Bukkit server fires before it
				// never happen here.
				call(new PlayerJoinEvent(p, a[1] + " joined the game"));
				out(head(a, 2) + ": " + p.getGameMode());
			}
			case "quit" -> {
				StandInPlayer p = player(a[1]);
				call(new PlayerQuitEvent(p, p.getName() + " left the game"));
				players.remove(a[1].toLowerCase());
				p.online = false;
				out(head(a, 2) + ": gone");
			}
			case "perm" -> {
				StandInPlayer p = player(a[1]);
				String node = a[2].toLowerCase();
				if (node.startsWith("-")) p.granted.remove(node = node.substring(1));
				else p.granted.add(node);
				out(head(a, 2) + " " + node + ": " + p.hasPermission(node));
			}
			case "gamemode" -> {
				StandInPlayer p = player(a[1]);
				p.setGameMode(mode(a[2]));
				out(head(a, 2) + ": " + p.getGameMode());
			}
			case "hold" -> {
				StandInPlayer p = player(a[1]);
				p.setItemInHand(new ItemStack(material(a[2])));
				out(head(a, 2) + ": " + p.getItemInHand().getType());
			}
			case "give" -> {
				PlayerInventory inventory = player(a[1]).getInventory();
				ItemStack item = new ItemStack(material(a[3]));
				switch (a[2].toLowerCase()) {
					case "boots" -> inventory.setBoots(item);
					case "leggings" -> inventory.setLeggings(item);
					case "chestplate" -> inventory.setChestplate(item);
					case "helmet" -> inventory.setHelmet(item);
					default -> inventory.setItem(i(a[2]), item);
				}
				out(head(a, 3) + ": " + item.getType());
			}
			case "inv" -> {
				PlayerInventory inventory = player(a[1]).getInventory();
				StringBuilder items = new StringBuilder();
				for (int n = 0; n < inventory.getSize(); n++) {
					if (inventory.getItem(n) != null) items.append(" ").append(n).append("=").append(stack(inventory.getItem(n)));
				}
				String[] slots = {"boots", "leggings", "chestplate", "helmet"};
				ItemStack[] armor = inventory.getArmorContents();
				for (int n = 0; n < 4; n++) {
					if (armor[n] != null) items.append(" ").append(slots[n]).append("=").append(stack(armor[n]));
				}
				out(head(a, 2) + ":" + (items.length() == 0 ? " empty" : items));
			}
			case "say" -> {
				StandInPlayer p = player(a[1]);
				String[] parts = line.split("\\s+", 3);
				String text = parts.length > 2 ? parts[2] : "";
				if (text.startsWith("/")) {
					PlayerCommandPreprocessEvent event = call(new PlayerCommandPreprocessEvent(p, text));
					if (!event.isCancelled()) dispatchCommand(p, event.getMessage().substring(1));
					out(head(a, 2) + ": " + result(event));
				} else {
					PlayerChatEvent event = call(new PlayerChatEvent(p, text));
					if (!event.isCancelled()) {
						// Every online player gets a fixed '<name> text' line; the event's format
						// and recipients, which Bukkit applies, are ignored, and no
						// AsyncPlayerChatEvent is fired.
						for (Player receiver : getOnlinePlayers()) receiver.sendMessage("<" + p.getName() + "> " + event.getMessage());
					}
					out(head(a, 2) + ": " + result(event));
				}
			}
			case "die" -> {
				StandInPlayer p = player(a[1]);
				List<ItemStack> drops = new ArrayList<>();
				for (ItemStack item : p.getInventory().getContents()) if (item != null) drops.add(item);
				for (ItemStack item : p.getInventory().getArmorContents()) if (item != null) drops.add(item);
				PlayerDeathEvent event = call(new PlayerDeathEvent(p, drops, 0, p.getName() + " died"));
				// The inventory is only cleared; unlike Bukkit, no item entities are made from the
				// event's drop list, so changes listeners make to that list have no effect.
				if (!event.getKeepInventory()) p.getInventory().clear();
				out(head(a, 2) + ": inventory " + (event.getKeepInventory() ? "kept" : "dropped"));
			}
			case "tp" -> {
				StandInPlayer p = player(a[1]);
				boolean moved = p.teleport(new Location(world(a[2]), d(a[3]), d(a[4]), d(a[5])));
				out(head(a, 2) + ": " + (moved ? "ok, at " + position(p.getLocation()) : "cancelled"));
			}
			case "place" -> {
				StandInPlayer p = player(a[1]);
				Block block = p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4]));
				Block against = a.length > 8 ? p.getWorld().getBlockAt(i(a[6]), i(a[7]), i(a[8])) : block.getRelative(BlockFace.DOWN);
				Material before = block.getType();
				block.setType(material(a[5]));
				BlockPlaceEvent event = call(new BlockPlaceEvent(block, against, p.getItemInHand(), p));
				// On success the held item is kept whole, where Bukkit takes one from a survival
				// player's hand.
				if (event.isCancelled()) block.setType(before);
				out(head(a, 5) + ": " + result(event) + ", block " + block.getType());
			}
			case "break" -> {
				StandInPlayer p = player(a[1]);
				Block block = p.getWorld().getBlockAt(i(a[2]), i(a[3]), i(a[4]));
				BlockBreakEvent event = call(new BlockBreakEvent(block, p));
				if (event.isCancelled()) {
					out(head(a, 5) + ": cancelled, block " + block.getType());
				} else {
					Material drop = block.getType();
					block.setType(Material.AIR);
					// The drop is only named in the output; no item entity is spawned as on a
					// Bukkit server.
					out(head(a, 5) + ": ok, " + (p.getGameMode() != GameMode.CREATIVE && drop != Material.AIR ? "drop " + drop : "no drop"));
				}
			}
			case "piston" -> piston(a);
			case "explode" -> {
				World world = world(a[1]);
				double x = d(a[2]), y = d(a[3]), z = d(a[4]), r = d(a[5]);
				List<Block> blocks = new ArrayList<>();
				// Every non-air block within radius r is taken, without the ray casting and blast
				// resistance of a Bukkit explosion.
				for (int bx = (int) Math.floor(x - r); bx <= x + r; bx++) {
					for (int by = (int) Math.floor(y - r); by <= y + r; by++) {
						for (int bz = (int) Math.floor(z - r); bz <= z + r; bz++) {
							Block block = world.getBlockAt(bx, by, bz);
							if ((bx - x) * (bx - x) + (by - y) * (by - y) + (bz - z) * (bz - z) <= r * r && block.getType() != Material.AIR) blocks.add(block);
						}
					}
				}
				Location at = new Location(world, x, y, z);
				Entity tnt = StandInEntity.spawn(this, EntityType.PRIMED_TNT, at, null);
				EntityExplodeEvent event = call(new EntityExplodeEvent(tnt, at, blocks, 0.3f));
				tnt.remove();
				if (!event.isCancelled()) {
					// The destroyed blocks leave no drops and no entity is damaged, unlike a
					// Bukkit explosion.
					for (Block block : event.blockList()) block.setType(Material.AIR);
				}
				out(head(a, 6) + ": " + result(event) + (event.isCancelled() ? "" : ", destroyed " + event.blockList().size()));
			}
			case "spawn" -> {
				EntityType type = EntityType.valueOf(a[1].toUpperCase());
				if (type == EntityType.PLAYER) throw new IllegalArgumentException("players join, they are not spawned");
				Entity entity = StandInEntity.spawn(this, type, new Location(world(a[2]), d(a[3]), d(a[4]), d(a[5])), null);
				EntitySpawnEvent event = call(new EntitySpawnEvent(entity));
				if (event.isCancelled()) entity.remove();
				out(head(a, 6) + ": " + (event.isCancelled() ? "cancelled" : "id " + entity.getEntityId()));
			}
			case "hit" -> {
				Entity target = a[2].matches("\\d+") ? entity(a[2]) : player(a[2]);
				// No damage is applied afterwards, though Bukkit applies it when the event goes
				// through.
				out(head(a, 3) + ": " + result(call(new EntityDamageByEntityEvent(player(a[1]), target, 1))));
			}
			case "interact" -> {
				StandInPlayer p = player(a[1]);
				Block block = a.length > 5 ? p.getWorld().getBlockAt(i(a[3]), i(a[4]), i(a[5])) : null;
				ItemStack hand = p.getItemInHand();
				Action action = Action.valueOf(a[2].toUpperCase());
				// For a block the face is always UP, where Bukkit reports the face actually
				// clicked.
				out(head(a, 3) + ": " + result(call(new PlayerInteractEvent(p, action, hand.getType() == Material.AIR ? null : hand, block, block == null ? BlockFace.SELF : BlockFace.UP))));
			}
			case "interactentity" -> out(head(a, 3) + ": " + result(call(new PlayerInteractEntityEvent(player(a[1]), entity(a[2])))));
			case "armorstand" -> {
				StandInPlayer p = player(a[1]);
				ArmorStand stand = (ArmorStand) StandInEntity.spawn(this, EntityType.ARMOR_STAND, p.getLocation(), null);
				out(head(a, 2) + ": " + result(call(new PlayerArmorStandManipulateEvent(p, stand, p.getItemInHand(), null))));
			}
			case "fish" -> out(head(a, 2) + ": " + result(call(new PlayerFishEvent(player(a[1]), null, PlayerFishEvent.State.FISHING))));
			case "drop" -> {
				StandInPlayer p = player(a[1]);
				ItemStack hand = p.getItemInHand();
				if (hand.getType() == Material.AIR) throw new IllegalArgumentException(p.getName() + " holds nothing");
				Item item = (Item) StandInEntity.spawn(this, EntityType.DROPPED_ITEM, p.getLocation(), hand.clone());
				PlayerDropItemEvent event = call(new PlayerDropItemEvent(p, item));
				if (event.isCancelled()) item.remove();
				else p.setItemInHand(null);
				out(head(a, 2) + ": " + result(event) + (event.isCancelled() ? "" : ", " + hand.getType() + " on the ground as " + item.getEntityId()));
			}
			case "pickup" -> {
				StandInPlayer p = player(a[1]);
				Item item = (Item) StandInEntity.spawn(this, EntityType.DROPPED_ITEM, p.getLocation(), new ItemStack(material(a[2])));
				PlayerPickupItemEvent event = call(new PlayerPickupItemEvent(p, item, 0));
				int slot = p.getInventory().firstEmpty();
				if (!event.isCancelled()) {
					item.remove();
					// Only an empty slot is filled, where Bukkit also tops up matching stacks.
					if (slot >= 0) p.getInventory().setItem(slot, item.getItemStack());
				}
				out(head(a, 3) + ": " + result(event) + (event.isCancelled() ? "" : ", slot " + slot));
			}
			case "open" -> out(head(a, 3) + ": " + result(call(new InventoryOpenEvent(player(a[1]), new StandInInventory(a[2], 27)))));
			case "creative" -> out(head(a, 3) + ": " + result(call(new InventoryCreativeEvent(player(a[1]), new ItemStack(material(a[2]))))));
			case "minecart" -> minecart(a);
			default -> dispatchCommand(console, line);
		}
	}

	private void piston(String[] a) {
		World world = world(a[1]);
		Block piston = world.getBlockAt(i(a[2]), i(a[3]), i(a[4]));
		BlockFace face = BlockFace.valueOf(a[5].toUpperCase());
		boolean extend = a[6].equalsIgnoreCase("extend");
		List<Block> blocks = new ArrayList<>();
		BlockPistonEvent event;
		if (extend) {
			// Every non-air block in line counts, including kinds such as obsidian that a Bukkit
			// piston cannot push.
			for (Block b = piston.getRelative(face); b.getType() != Material.AIR && blocks.size() <= 12; b = b.getRelative(face)) blocks.add(b);
			if (blocks.size() > 12) {
				out(head(a, 7) + ": blocked, more than 12 blocks");
				return;
			}
			event = call(new BlockPistonExtendEvent(piston, blocks, face));
		} else {
			Block pulled = piston.getRelative(face).getRelative(face);
			if (a.length > 7 && a[7].equalsIgnoreCase("sticky") && pulled.getType() != Material.AIR) blocks.add(pulled);
			event = call(new BlockPistonRetractEvent(piston, blocks, face.getOppositeFace()));
		}
		if (event.isCancelled()) {
			out(head(a, 7) + ": cancelled");
			return;
		}
		// The blocks move only now, with the types they have after the listeners.
		Block head = piston.getRelative(face);
		List<Material> types = new ArrayList<>();
		for (Block b : blocks) {
			types.add(b.getType());
			b.setType(Material.AIR);
		}
		if (!extend && head.getType() == Material.PISTON_EXTENSION) head.setType(Material.AIR);
		for (int n = 0; n < blocks.size(); n++) blocks.get(n).getRelative(event.getDirection()).setType(types.get(n));
		if (extend) head.setType(Material.PISTON_EXTENSION);
		out(head(a, 7) + ": ok, moved " + blocks.size());
	}

	private void minecart(String[] a) {
		switch (a[1]) {
			case "place" -> {
				StandInPlayer p = player(a[2]);
				Block rail = p.getWorld().getBlockAt(i(a[3]), i(a[4]), i(a[5]));
				ItemStack hand = p.getItemInHand();
				if (!hand.getType().name().endsWith("MINECART")) throw new IllegalArgumentException(p.getName() + " holds no minecart");
				if (!rail.getType().name().contains("RAIL")) throw new IllegalArgumentException("no rail at " + a[3] + " " + a[4] + " " + a[5]);
				PlayerInteractEvent event = call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, hand, rail, BlockFace.UP));
				if (event.isCancelled()) {
					out(head(a, 6) + ": cancelled");
					return;
				}
				// The held minecart is not used up, where Bukkit takes it from a survival player's
				// hand.
				Vehicle cart = (Vehicle) StandInEntity.spawn(this, EntityType.MINECART, new Location(rail.getWorld(), rail.getX() + 0.5, rail.getY() + 0.0625, rail.getZ() + 0.5), null);
				call(new VehicleCreateEvent(cart));
				out(head(a, 6) + ": id " + cart.getEntityId());
			}
			case "move" -> {
				Vehicle cart = (Vehicle) entity(a[2]);
				Location from = cart.getLocation();
				cart.teleport(new Location(from.getWorld(), i(a[3]) + 0.5, i(a[4]) + 0.0625, i(a[5]) + 0.5));
				call(new VehicleMoveEvent(cart, from, cart.getLocation()));
				out(head(a, 3) + ": ok, at " + position(cart.getLocation()));
			}
			case "break" -> {
				StandInPlayer p = player(a[2]);
				Vehicle cart = (Vehicle) entity(a[3]);
				VehicleDestroyEvent event = call(new VehicleDestroyEvent(cart, p));
				if (event.isCancelled()) {
					out(head(a, 4) + ": cancelled, cart " + (cart.isValid() ? "still there" : "removed"));
				} else {
					cart.remove();
					// The minecart drop is only named; no item entity is spawned, unlike Bukkit.
					out(head(a, 4) + ": ok, " + (p.getGameMode() != GameMode.CREATIVE ? "drop MINECART" : "no drop"));
				}
			}
			default -> throw new IllegalArgumentException("minecart place|move|break");
		}
	}

	private <T extends Event> T call(T event) {
		pluginManager.callEvent(event);
		return event;
	}

	private static String result(Cancellable event) {
		return event.isCancelled() ? "cancelled" : "ok";
	}

	private static String head(String[] a, int words) {
		return String.join(" ", Arrays.copyOf(a, Math.min(words, a.length)));
	}

	private static String position(Location l) {
		return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ();
	}

	private static String stack(ItemStack item) {
		return item.getType() + (item.getAmount() != 1 ? "x" + item.getAmount() : "");
	}

	private static int i(String s) {
		return Integer.parseInt(s);
	}

	private static double d(String s) {
		return Double.parseDouble(s);
	}

	private static Material material(String s) {
		return Material.valueOf(s.toUpperCase());
	}

	private static GameMode mode(String s) {
		return s.matches("\\d") ? GameMode.getByValue(Integer.parseInt(s)) : GameMode.valueOf(s.toUpperCase());
	}

	private StandInWorld world(String name) {
		return worlds.computeIfAbsent(name, StandInWorld::new);
	}

	private StandInPlayer player(String name) {
		StandInPlayer p = players.get(name.toLowerCase());
		if (p == null) throw new IllegalArgumentException("no player " + name);
		return p;
	}

	private Entity entity(String id) {
		Entity entity = entities.get(Integer.parseInt(id));
		if (entity == null) throw new IllegalArgumentException("no entity " + id);
		return entity;
	}

	private void loadWorlds() {
		File file = new File(folder, "worlds.yml");
		if (!file.exists()) return;
		try {
			Map<?, ?> saved = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			if (saved == null) return;
			for (Map.Entry<?, ?> entry : saved.entrySet()) {
				StandInWorld world = world(String.valueOf(entry.getKey()));
				if (!(entry.getValue() instanceof List)) continue;
				for (Object block : (List<?>) entry.getValue()) {
					String[] p = block.toString().split(" ");
					world.setType(i(p[0]), i(p[1]), i(p[2]), Material.valueOf(p[3]));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void saveWorlds() {
		Map<String, List<String>> saved = new LinkedHashMap<>();
		for (StandInWorld world : worlds.values()) saved.put(world.getName(), world.saved());
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			folder.mkdirs();
			Files.write(new File(folder, "worlds.yml").toPath(), new Yaml(options).dump(saved).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * A world is created on its first mention.
	 */
	@Override
	public World getWorld(String name) {
		// Never null here; Bukkit returns null for a name with no loaded world.
		return world(name);
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	@Override
	public Player getPlayer(String name) {
		// Only exact names match here, case aside; Bukkit's getPlayer also matches the start of a
		// name and picks the closest.
		return players.get(name.toLowerCase());
	}

	@Override
	public Player getPlayer(UUID id) {
		for (StandInPlayer p : players.values()) {
			if (p.getUniqueId().equals(id)) return p;
		}
		return null;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return pluginManager.commands.get(name.toLowerCase());
	}

	/**
	 * The first word is a plug-in command's name or alias, passed on as the label; the rest are the args.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null || !command.getPlugin().isEnabled()) {
			sender.sendMessage("Unknown command");
			return false;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable t) {
			t.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return true;
	}
}
