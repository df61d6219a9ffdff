/*
 * Stand-in for the Bukkit server API: a cancellable event of a player at one block.
 */
package org.bukkit.event.block;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

@Getter
@RequiredArgsConstructor
public abstract class BlockEvent extends Event implements Cancellable {

	private final Block block;
	private final Player player;
	@Setter
	private boolean cancelled;

}
