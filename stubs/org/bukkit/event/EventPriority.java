/*
 * Stand-in for the Bukkit server API: handlers run in this order, MONITOR last.
 */
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR;
}
