// Stand-in for Bukkit's org.bukkit.event.HandlerList: the handlers registered for one event class,
// run by priority, LOWEST to MONITOR, in the order registered within a priority.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class HandlerList {
	private static final List<HandlerList> allLists = new ArrayList<>();
	private final List<Object[]> handlers = new ArrayList<>();

	public HandlerList() {
		allLists.add(this);
	}

	public void register(EventPriority priority, Consumer<Event> executor) {
		handlers.add(new Object[] { priority, executor });
		handlers.sort(Comparator.comparing(handler -> (EventPriority) handler[0]));
	}

	/** Removes every handler from every list, as when a server stops. */
	public static void unregisterAll() {
		for (HandlerList list : allLists) {
			list.handlers.clear();
		}
	}

	@SuppressWarnings("unchecked")
	public void call(Event event) {
		for (Object[] handler : new ArrayList<>(handlers)) {
			((Consumer<Event>) handler[1]).accept(event);
		}
	}
}
