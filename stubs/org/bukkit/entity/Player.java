/*
 * Stand-in for the Bukkit server API: a player whose messages go to standard output.
 */
package org.bukkit.entity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class Player {

	private final String name;

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}

}
