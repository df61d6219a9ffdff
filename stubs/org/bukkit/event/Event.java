/*
 * Stand-in for the Bukkit server API: an event, dispatched to the listeners in its HandlerList.
 */
package org.bukkit.event;

public abstract class Event {

	public abstract HandlerList getHandlers();

}
