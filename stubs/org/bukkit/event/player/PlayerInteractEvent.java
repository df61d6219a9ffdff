/*
 * Stand-in for the Bukkit server API: a player's click; the clicked block is null for a click on
 * no block.
 */
package org.bukkit.event.player;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;

@Getter
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Action action;
	private final @Nullable Block clickedBlock;
	@Setter
	private boolean cancelled;

	public PlayerInteractEvent(Player player, Action action, @Nullable Block clickedBlock) {
		super(player);
		this.action = action;
		this.clickedBlock = clickedBlock;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}
