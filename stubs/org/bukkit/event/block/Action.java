/*
 * Stand-in for the Bukkit server API: what a player's click hit.
 */
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR;
}
