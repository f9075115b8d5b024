// Stand-in server: an entity other than a player, made as a proxy of its type's entity interface (Pig, Minecart, Item, ...).
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

class StandInEntity implements InvocationHandler {
	private final StandInServer server;
	private final EntityType type;
	private final int id;
	private final UUID uuid = UUID.randomUUID();
	private Location location;
	private ItemStack stack;
	private boolean dead;

	private StandInEntity(StandInServer server, EntityType type, int id, Location location, ItemStack stack) {
		this.server = server;
		this.type = type;
		this.id = id;
		this.location = location.clone();
		this.stack = stack;
	}

	/**
	 * Puts a new entity into the world; stack is what an Item holds.
	 */
	static Entity spawn(StandInServer server, EntityType type, Location location, ItemStack stack) {
		StandInEntity handler = new StandInEntity(server, type, server.nextEntityId(), location, stack);
		Entity entity = (Entity) Proxy.newProxyInstance(Entity.class.getClassLoader(), new Class<?>[] {type.getEntityClass()}, handler);
		server.entities.put(handler.id, entity);
		return entity;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
			case "getLocation": return location.clone();
			case "getWorld": return location.getWorld();
			case "teleport": location = ((Location) args[0]).clone(); return true;
			case "getEntityId": return id;
			case "getUniqueId": return uuid;
			case "getType": return type;
			case "remove": dead = true; server.entities.remove(id); return null;
			case "isDead": return dead;
			case "isValid": return !dead;
			case "getItemStack": return stack;
			case "setItemStack": stack = (ItemStack) args[0]; return null;
			case "equals": return proxy == args[0];
			case "hashCode": return id;
			case "toString": return type + "#" + id;
			// Any other method of the entity interface throws here, where a Bukkit entity carries
			// out the whole interface.
			default: throw new UnsupportedOperationException(method.getName());
		}
	}
}
