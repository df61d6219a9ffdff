/*
 * Stand-in for the Bukkit server API: a player placed a block, fired after it is set.
 */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class BlockPlaceEvent extends BlockEvent {

	private static final HandlerList handlers = new HandlerList();

	public BlockPlaceEvent(Block placed, Player player) {
		super(placed, player);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}
