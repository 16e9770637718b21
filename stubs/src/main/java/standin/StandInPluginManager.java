// Stand-in host: Bukkit's plugin manager. registerEvents finds the @EventHandler methods and adds them to
// the handler list of their event class, or of the nearest superclass that has one; a handler then
// runs only for events of its own parameter type.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Event handlers are found by reflection and called through each event's HandlerList; unlike
 * Bukkit, a handler's ignoreCancelled flag is never read, so the handler runs even for cancelled
 * events.
 */
public class StandInPluginManager implements PluginManager {
	private final StandInServer server;
	final Map<String, Plugin> plugins = new LinkedHashMap<>();

	StandInPluginManager(StandInServer server) {
		this.server = server;
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (Method method : methods) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			// Bukkit logs a handler method with a bad signature; here such a method is skipped
			// without a word.
			if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				continue;
			}
			Class<?> eventClass = method.getParameterTypes()[0];
			method.setAccessible(true);
			handlerList(eventClass).register(handler.priority(), event -> {
				if (!eventClass.isInstance(event)) {
					return;
				}
				try {
					method.invoke(listener, event);
				} catch (InvocationTargetException e) {
					server.error("Could not pass event " + event.getEventName() + " to " + plugin.getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			});
		}
	}

	private static HandlerList handlerList(Class<?> eventClass) {
		for (Class<?> type = eventClass; type != null && Event.class.isAssignableFrom(type); type = type.getSuperclass()) {
			try {
				Method getter = type.getDeclaredMethod("getHandlerList");
				return (HandlerList) getter.invoke(null);
			} catch (NoSuchMethodException e) {
				continue;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("Unable to find handler list for event " + eventClass.getName());
	}

	@Override
	public void callEvent(Event event) {
		event.getHandlers().call(event);
	}

	/** Disables the plugin, which runs its onDisable once, and cancels its tasks. */
	@Override
	public void disablePlugin(Plugin plugin) {
		JavaPluginLoader.disablePlugin((JavaPlugin) plugin);
		((StandInScheduler) server.getScheduler()).cancelTasks(plugin);
	}
}
