/*
 * Stand-in for the Minecraft server's part in the example: it loads the plug-in named by
 * plugin.yml, lets a plug-in register the demo structure, and fires the events that a player's
 * placing, clicking and breaking would.
 */
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import moe.sellevia.structure.demo.StructureDemo;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

	/**
	 * Creates the class that plugin.yml's main: names and enables it, as the server loads a
	 * plug-in.
	 */
	public static JavaPlugin enable() throws Exception {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				StandInServer.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("main:")) {
					JavaPlugin plugin = (JavaPlugin) Class.forName(line.substring(5).trim())
							.getDeclaredConstructor().newInstance();
					plugin.onEnable();
					return plugin;
				}
			}
		}
		throw new IllegalStateException("plugin.yml names no main class");
	}

	public static BlockPlaceEvent place(Player player, Block block, Material material) {
		block.setType(material);
		BlockPlaceEvent event = new BlockPlaceEvent(block, player);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	public static BlockBreakEvent breakBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			block.setType(Material.AIR);
		}
		return event;
	}

	public static PlayerInteractEvent click(Player player, Action action, Block block) {
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, block);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	public static void main(String[] args) throws Exception {
		enable();
		StructureDemo.registerDemo();
		World world = new World();
		Player player = new Player("Steve");
		Block observer = world.getBlockAt(0, 64, 0);
		Block comparator = observer.getRelative(0, 1, 0);
		place(player, observer, Material.OBSERVER);
		place(player, comparator, Material.REDSTONE_COMPARATOR_OFF);
		click(player, Action.RIGHT_CLICK_BLOCK, comparator);
		click(player, Action.LEFT_CLICK_BLOCK, comparator);
		breakBlock(player, observer);
	}

}
