package moe.sellevia.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.StandInServer;

import moe.sellevia.structure.StructureAPI.Clickable;
import moe.sellevia.structure.StructureAPI.Coord;
import moe.sellevia.structure.StructureAPI.LeftOnly;
import moe.sellevia.structure.StructureAPI.LinkStage;
import moe.sellevia.structure.StructureAPI.RightOnly;
import moe.sellevia.structure.StructureAPI.StructureTree;
import moe.sellevia.structure.StructureAPI.Trigger;
import moe.sellevia.structure.demo.StructureDemo;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class PhysicsListenerTest extends EnabledPlugin {

	/**
	 * Records the events it receives and the coord of its last click.
	 */
	static class RecordingStructure implements Clickable {

		/**
		 * Place, break and click events in the order they arrived, so a test can check both their
		 * count and their order.
		 */
		final List<Event> received = new ArrayList<>();
		/**
		 * Stays null until onInteract runs, which is how fires tells whether a click reached the
		 * structure.
		 */
		Coord clicked;

		@Override
		public void onCreate(BlockPlaceEvent evt) {
			received.add(evt);
		}

		@Override
		public void onDestroy(BlockBreakEvent evt) {
			received.add(evt);
		}

		@Override
		public void onInteract(PlayerInteractEvent evt, Coord coord) {
			received.add(evt);
			clicked = coord;
		}

	}

	static class LeftOnlyStructure extends RecordingStructure implements LeftOnly {
	}

	static class RightOnlyStructure extends RecordingStructure implements RightOnly {
	}

	private static final Trigger BOTH = new Trigger(true, true);
	/**
	 * Owner of the listeners the tests register; the anonymous subclass exists only because
	 * JavaPlugin is abstract.
	 */
	private static final JavaPlugin OTHER_PLUGIN = new JavaPlugin() {
	};

	/**
	 * The observer sits at (0,64,0) and the comparator above it at (0,65,0), where the layouts put
	 * the comparator at offset (0,0,0) and the observer at (0,-1,0).
	 */
	private final Block observer = new World().getBlockAt(0, 64, 0);
	private final Block comparator = observer.getRelative(0, 1, 0);
	private final List<String> messages = new ArrayList<>();
	/**
	 * Collects messages in place of printing them, so the demo test can compare them.
	 */
	private final Player player = new Player("tester") {
		@Override
		public void sendMessage(String message) {
			messages.add(message);
		}
	};

	/**
	 * Registers, alone, a one-block comparator structure with the given trigger, and places it.
	 */
	private StructureTree oneComparator(RecordingStructure structure, Trigger trigger) {
		StructureTree tree = StructureTree.wrap(structure,
				Coord.contact(Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, 0, 0, 0, trigger)));
		// The registry is emptied again because fires runs several times within one test, and a
		// tree left from an earlier call would also match the clicked comparator.
		StructureAPI.getTrees().clear();
		StructureAPI.register(tree);
		// The block is set without a place event, so the structure receives only the click.
		comparator.setType(Material.REDSTONE_COMPARATOR_OFF);
		return tree;
	}

	/**
	 * Clicks a one-block comparator structure with a new player and tells whether it was clicked.
	 */
	private boolean fires(RecordingStructure structure, Trigger trigger, Action action) {
		oneComparator(structure, trigger);
		// A fresh player for each call keeps the per-player debounce of an earlier right click
		// from dropping this one.
		StandInServer.click(new Player("clicker"), action, comparator);
		return structure.clicked != null;
	}

	@Test
	void demoIsCreatedClickedAndDestroyed() {
		StructureDemo.registerDemo();
		StandInServer.place(player, observer, Material.OBSERVER);
		StandInServer.place(player, comparator, Material.REDSTONE_COMPARATOR_OFF);
		// Two clicks, one right and one left, yet the expected list holds a single click message.
		StandInServer.click(player, Action.RIGHT_CLICK_BLOCK, comparator);
		StandInServer.click(player, Action.LEFT_CLICK_BLOCK, comparator);
		// Breaking the observer, not the comparator at the layout's origin, is what reports the
		// structure as destroyed.
		StandInServer.breakBlock(player, observer);
		assertEquals(Arrays.asList("Demo - structure created", "Demo - structure clicked",
				"Demo - structure destroyed"), messages);
	}

	@Test
	void coordInteractEventReachesOtherPluginsAndCancelsTheClick() {
		RecordingStructure structure = new RecordingStructure();
		StructureTree tree = oneComparator(structure, BOTH);
		final List<CoordInteractEvent> seen = new ArrayList<>();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onCoordInteract(CoordInteractEvent evt) {
				// Checking for this instance's player keeps the listener, which stays registered
				// after the test, from cancelling clicks in later tests.
				if (evt.getPlayer() == player) {
					seen.add(evt);
					evt.setCancelled(true);
				}
			}
		}, OTHER_PLUGIN);
		PlayerInteractEvent click = StandInServer.click(player, Action.RIGHT_CLICK_BLOCK, comparator);
		assertEquals(1, seen.size());
		assertSame(tree, seen.get(0).getStructureTree());
		assertSame(tree.getCoords()[0], seen.get(0).getCoord());
		// Cancelling the CoordInteractEvent cancels the player's click, yet the structure still
		// gets onInteract, as received holds the click.
		assertTrue(click.isCancelled());
		assertEquals(Arrays.asList(click), structure.received);
	}

	@Test
	void cancelledPlacementsAndBreaksReachNoStructure() {
		RecordingStructure structure = new RecordingStructure();
		// Linked for ANY stage so that the observer, not only the comparator at the origin, can
		// match on both placement and breaking.
		StructureAPI.register(StructureTree.wrap(structure, Coord.contact(
				Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, 0, 0, 0),
				Coord.wrap(Material.OBSERVER, 0, -1, 0))).link(LinkStage.ANY));
		Bukkit.getPluginManager().registerEvents(new Listener() {
			// LOWEST runs before handlers of default or higher priority, so these see the event
			// already cancelled.
			@EventHandler(priority = EventPriority.LOWEST)
			public void onPlace(BlockPlaceEvent evt) {
				evt.setCancelled(evt.getPlayer() == player);
			}

			@EventHandler(priority = EventPriority.LOWEST)
			public void onBreak(BlockBreakEvent evt) {
				evt.setCancelled(evt.getPlayer() == player);
			}
		}, OTHER_PLUGIN);
		StandInServer.place(player, observer, Material.OBSERVER);
		StandInServer.place(player, comparator, Material.REDSTONE_COMPARATOR_OFF);
		StandInServer.breakBlock(player, observer);
		assertEquals(0, structure.received.size());
	}

	@Test
	void triggersAndStructuresChooseTheButton() {
		RecordingStructure structure = new RecordingStructure();
		assertTrue(fires(structure, BOTH, Action.LEFT_CLICK_BLOCK));
		// a click on no block is ignored
		StandInServer.click(player, Action.RIGHT_CLICK_AIR, null);
		// Still one event: the left click above reached the structure and the air click did not.
		assertEquals(1, structure.received.size());
		assertTrue(fires(new RecordingStructure(), BOTH, Action.RIGHT_CLICK_BLOCK));
		// A trigger of (false, true) does not fire on a left click.
		assertFalse(fires(new RecordingStructure(), new Trigger(false, true), Action.LEFT_CLICK_BLOCK));
		// With a null trigger on its only coord, the comparator fires for no click.
		assertFalse(fires(new RecordingStructure(), null, Action.RIGHT_CLICK_BLOCK));
		// A LeftOnly or RightOnly structure refuses the other button even when its trigger allows
		// both.
		assertFalse(fires(new LeftOnlyStructure(), BOTH, Action.RIGHT_CLICK_BLOCK));
		assertFalse(fires(new RightOnlyStructure(), BOTH, Action.LEFT_CLICK_BLOCK));
	}

	@Test
	void onInteractGetsTheCoordOfTheLayoutThatMatched() {
		RecordingStructure first = new RecordingStructure();
		RecordingStructure second = new RecordingStructure();
		// the first layout accepts the clicked comparator, then fails on the observer below it
		StructureAPI.register(StructureTree.wrap(first, Coord.contact(
				Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, 0, 0, 0, BOTH),
				Coord.wrap(Material.OBSERVER, 0, -1, 0))));
		StructureTree matching = StructureTree.wrap(second, Coord.contact(
				Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, 0, 0, 0, BOTH),
				Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, 1, 0, 0)));
		StructureAPI.register(matching);
		comparator.setType(Material.REDSTONE_COMPARATOR_OFF);
		// Only the second layout finds its other comparator at (1,0,0); the observer below is
		// never placed here, so the first layout fails.
		comparator.getRelative(1, 0, 0).setType(Material.REDSTONE_COMPARATOR_OFF);
		StandInServer.click(player, Action.RIGHT_CLICK_BLOCK, comparator);
		assertEquals(0, first.received.size());
		// onInteract gets the origin coord of the layout that matched, not that of the first
		// layout tried.
		assertSame(matching.getCoords()[0], second.clicked);
	}

	@Test
	void rightClicksOfOnePlayerAreDebounced() throws InterruptedException {
		RecordingStructure structure = new RecordingStructure();
		oneComparator(structure, BOTH);
		Player other = new Player("other");
		// let any earlier click's 3 ms window pass, so the first click here opens a new one
		Thread.sleep(5);
		long start = System.currentTimeMillis();
		StandInServer.click(player, Action.RIGHT_CLICK_BLOCK, comparator);
		StandInServer.click(player, Action.RIGHT_CLICK_BLOCK, comparator);
		StandInServer.click(other, Action.RIGHT_CLICK_BLOCK, comparator);
		// Skips the test, rather than failing it, when the three clicks took 3 ms or more, as then
		// the second click may lie outside the window.
		assumeTrue(System.currentTimeMillis() - start < 3, "the clicks did not fall inside one window");
		// Two events: the player's second right click fell inside the window and was dropped,
		// while the other player's click passed.
		assertEquals(2, structure.received.size());
		assertSame(player, ((PlayerInteractEvent) structure.received.get(0)).getPlayer());
		assertSame(other, ((PlayerInteractEvent) structure.received.get(1)).getPlayer());
	}

}
