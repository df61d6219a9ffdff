/*
 * Stand-in for the Bukkit server API: one position of a world and its type.
 */
package org.bukkit.block;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.Material;
import org.bukkit.World;

@RequiredArgsConstructor
public class Block {

	private final World world;
	private final int x, y, z;
	@Getter
	@Setter
	private Material type = Material.AIR;

	public Block getRelative(int offsetX, int offsetY, int offsetZ) {
		return world.getBlockAt(x + offsetX, y + offsetY, z + offsetZ);
	}

}
