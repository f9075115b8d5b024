// Stand-in server: the claims that the protection stand-ins (WorldGuard, Residence, Factions,
// GriefPrevention, Towny) decide from, made with the console verb `claim`.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class Claims {
	private static class Claim {
		String plugin, owner, world;
		int x1, z1, x2, z2;
	}

	private static final List<Claim> claims = new ArrayList<>();
	private static Server server;

	/**
	 * Registers the verb `claim <plug-in> <owner> <world> <x1> <z1> <x2> <z2>` on the running server; a new server
	 * starts without claims.
	 */
	public static void register() {
		if (server != Bukkit.getServer()) claims.clear();
		server = Bukkit.getServer();
		StandInServer.addVerb("claim", args -> {
			Claim c = new Claim();
			c.plugin = args[0];
			c.owner = args[1];
			c.world = args[2];
			c.x1 = Math.min(Integer.parseInt(args[3]), Integer.parseInt(args[5]));
			c.x2 = Math.max(Integer.parseInt(args[3]), Integer.parseInt(args[5]));
			c.z1 = Math.min(Integer.parseInt(args[4]), Integer.parseInt(args[6]));
			c.z2 = Math.max(Integer.parseInt(args[4]), Integer.parseInt(args[6]));
			claims.add(c);
			StandInServer.print("claim " + c.plugin + " " + c.owner + " " + c.world + ": x " + c.x1 + ".." + c.x2 + ", z " + c.z1 + ".." + c.z2);
		});
	}

	/** The owner of the plug-in's claim that holds the column x, z of the world; null outside. */
	public static String owner(String plugin, String world, int x, int z) {
		for (Claim c : claims)
			if (c.plugin.equals(plugin) && c.world.equals(world) && x >= c.x1 && x <= c.x2 && z >= c.z1 && z <= c.z2)
				return c.owner;
		return null;
	}

	public static String owner(String plugin, Location loc) {
		return owner(plugin, loc.getWorld().getName(), loc.getBlockX(), loc.getBlockZ());
	}

	/** True outside every claim of the plug-in and, inside one, for its owner only. */
	public static boolean allows(String plugin, Player player, Location loc) {
		String owner = owner(plugin, loc);
		return owner == null || owner.equals(player.getName());
	}
}
