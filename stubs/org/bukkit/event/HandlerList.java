/*
 * Stand-in for the Bukkit server API: the handlers registered for one event class, kept in
 * EventPriority order.
 */
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

public class HandlerList {

	@Getter
	@AllArgsConstructor
	public static class Handler {

		private final Listener listener;
		private final Method method;
		private final EventHandler settings;

	}

	@Getter
	private final List<Handler> handlers = new ArrayList<>();

	public void register(Handler handler) {
		handlers.add(handler);
		// a stable sort keeps registration order within one priority
		handlers.sort(Comparator.comparing(each -> each.getSettings().priority()));
	}

}
