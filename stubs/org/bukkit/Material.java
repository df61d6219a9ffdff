/*
 * Stand-in for the Bukkit server API: the block types the project uses; AIR is an empty position.
 */
package org.bukkit;

public enum Material {
	AIR, OBSERVER, REDSTONE_COMPARATOR_OFF;
}
