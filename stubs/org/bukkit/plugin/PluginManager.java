/*
 * Stand-in for the Bukkit server API: registers listeners' @EventHandler methods in the HandlerList
 * of their event class and calls them in EventPriority order.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler settings = method.getAnnotation(EventHandler.class);
			if (settings == null || method.getParameterCount() != 1)
				continue;
			Class<?> eventClass = method.getParameterTypes()[0];
			HandlerList handlers;
			try {
				// as on the server, an event class is listened to through its static getHandlerList
				handlers = (HandlerList) eventClass.getMethod("getHandlerList").invoke(null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(eventClass.getName() + " has no static getHandlerList()", e);
			}
			method.setAccessible(true);
			handlers.register(new HandlerList.Handler(listener, method, settings));
		}
	}

	public void callEvent(Event event) {
		for (HandlerList.Handler handler : event.getHandlers().getHandlers()) {
			if (handler.getSettings().ignoreCancelled() && event instanceof Cancellable
					&& ((Cancellable) event).isCancelled())
				continue;
			try {
				handler.getMethod().invoke(handler.getListener(), event);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

}
