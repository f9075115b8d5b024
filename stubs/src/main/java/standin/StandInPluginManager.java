// Stand-in server: the plug-ins, their commands and the delivery of events to their listeners.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;

class StandInPluginManager implements PluginManager {
	private final List<Plugin> plugins = new ArrayList<>();
	/**
	 * Command names and aliases, lower case, to their command; the first plug-in to claim one keeps it.
	 */
	final Map<String, PluginCommand> commands = new HashMap<>();

	void add(Plugin plugin) {
		plugins.add(plugin);
		for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey(), plugin);
			Object aliases = entry.getValue().get("aliases");
			if (aliases instanceof List) {
				List<String> names = new ArrayList<>();
				for (Object alias : (List<?>) aliases) names.add(String.valueOf(alias));
				command.setAliases(names);
			} else if (aliases != null) command.setAliases(List.of(aliases.toString()));
			// Bukkit also registers a '<plug-in>:<name>' label for each command and alias; this
			// stub adds none.
			commands.putIfAbsent(command.getName().toLowerCase(), command);
			for (String alias : command.getAliases()) commands.putIfAbsent(alias.toLowerCase(), command);
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// There is no check that the plug-in is enabled, where Bukkit throws
		// IllegalPluginAccessException.
		Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (Method method : methods) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			// Methods with a wrong signature are skipped silently, where Bukkit logs a severe
			// message for each.
			if (handler == null || method.isBridge() || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
			method.setAccessible(true);
			handlerList(method.getParameterTypes()[0]).register(new RegisteredListener(listener, method, handler.priority(), plugin, handler.ignoreCancelled()));
		}
	}

	/**
	 * The HandlerList of the event class or of the nearest superclass with a static getHandlerList().
	 */
	private static HandlerList handlerList(Class<?> type) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod("getHandlerList");
				method.setAccessible(true);
				return (HandlerList) method.invoke(null);
			} catch (NoSuchMethodException e) {
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}
		throw new IllegalArgumentException("no static getHandlerList() for " + type.getName());
	}

	/**
	 * An exception of a listener is printed as one "error:" line (its stack trace to stderr); the other listeners still run.
	 */
	@Override
	public void callEvent(Event event) {
		for (RegisteredListener registered : event.getHandlers().getRegisteredListeners()) {
			if (!registered.getPlugin().isEnabled()) continue;
			try {
				registered.callEvent(event);
			} catch (Throwable t) {
				Throwable cause = t instanceof InvocationTargetException ? t.getCause() : t;
				StandInServer.print("error: could not pass " + event.getEventName() + " to " + registered.getPlugin().getName() + ": " + cause);
				cause.printStackTrace();
			}
		}
	}

	@Override
	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			// Names must match exactly here; Bukkit's manager first turns spaces in the name into
			// underscores.
			if (plugin.getName().equals(name)) return plugin;
		}
		return null;
	}

	@Override
	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	@Override
	public boolean isPluginEnabled(String name) {
		Plugin plugin = getPlugin(name);
		return plugin != null && plugin.isEnabled();
	}
}
