/*
 * Stand-in for the Bukkit server API: an event of one player.
 */
package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

@Getter
@RequiredArgsConstructor
public abstract class PlayerEvent extends Event {

	private final Player player;

}
