/*
 * Routes block placing, breaking and clicking to the structure whose block layout matches around
 * the affected block. Placing and breaking look up a tree for the CREATE or DESTROY stage and hand
 * the event to its structure. Right clicks first pass a shared debounce; then a match runs with
 * predicates that keep only clickable structures accepting this button and record the coord at the
 * clicked block. Only when both a tree and that coord are found is a CoordInteractEvent fired and
 * onInteract called.
 */
package moe.sellevia.structure;

import com.google.common.base.Predicate;

import lombok.AllArgsConstructor;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import moe.sellevia.structure.StructureAPI.Clickable;
import moe.sellevia.structure.StructureAPI.Coord;
import moe.sellevia.structure.StructureAPI.LeftOnly;
import moe.sellevia.structure.StructureAPI.LinkStage;
import moe.sellevia.structure.StructureAPI.RightOnly;
import moe.sellevia.structure.StructureAPI.StructureTree;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class PhysicsListener implements Listener {

	/**
	 * MONITOR with ignoreCancelled means this runs after every other handler and only for
	 * placements none of them cancelled.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onPlace(BlockPlaceEvent evt) {
		Block origin = evt.getBlock();
		StructureTree tree = StructureAPI.match(origin, LinkStage.CREATE);
		if (tree != null) {
			tree.getStructure().onCreate(evt);
		}
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onBreak(BlockBreakEvent evt) {
		Block origin = evt.getBlock();
		StructureTree tree = StructureAPI.match(origin, LinkStage.DESTROY);
		if (tree != null) {
			tree.getStructure().onDestroy(evt);
		}
	}

	/**
	 * Mutable holder so the anonymous coord predicate below can record the matched coord where the
	 * handler reads it afterwards; zero() starts it empty.
	 */
	@AllArgsConstructor(staticName = "wrap")
	@RequiredArgsConstructor(staticName = "zero")
	@Setter
	static class WrappedCoord {

		Coord coord;

	}

	/**
	 * Shared across all players: one deadline and the player last accepted.
	 */
	private static long clickDeadlineMillis;
	private static Player lastClickedPlayer;

	// Ignores repeated right clicks of the same player within 3 ms of the last accepted one
	static boolean authInteractEvent(Player player) {
		long now = System.currentTimeMillis();
		if (now < clickDeadlineMillis) {
			if (lastClickedPlayer == player) {
				return false;
			}
			// A different player inside the window is accepted and becomes the remembered one, but
			// the deadline is not moved.
			lastClickedPlayer = player;
			return true;
		} else {
			clickDeadlineMillis = now + 3;
			lastClickedPlayer = player;
			return true;
		}
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void handle(PlayerInteractEvent evt) {
		Block origin = evt.getClickedBlock();
		Action action = evt.getAction();
		boolean left = action == Action.LEFT_CLICK_BLOCK;
		boolean right = action == Action.RIGHT_CLICK_BLOCK;
		if (!left && !right)
			return;
		if (right) {
			if (!authInteractEvent(evt.getPlayer())) {
				return;
			}
		}
		final WrappedCoord originCoord = WrappedCoord.zero();
		StructureTree matched = StructureAPI.match(origin, LinkStage.INTERACT,
				new Predicate<StructureTree>() {
					@Override
					public boolean apply(StructureTree tree) {
						if (!(tree.getStructure() instanceof Clickable))
							return false;
						if (tree.getStructure() instanceof LeftOnly && right) {
							return false;
						}
						if (tree.getStructure() instanceof RightOnly && left) {
							return false;
						}
						return true;
					}
				}, new Predicate<Coord>() {
					@Override
					public boolean apply(Coord coord) {
						// The coord at offset 0,0,0, the clicked block itself, of each layout tried
						// is checked; returning false makes match0 report DENY, which drops this
						// tree.
						if (coord.getX() == 0 && coord.getY() == 0 && coord.getZ() == 0) {
							if (coord.getTrigger() == null) {
								return false;
							}
							if ((right && !coord.getTrigger().isRightClickable())
									|| (left && !coord.getTrigger().isLeftClickable())) {
								return false;
							}
							originCoord.setCoord(coord); // set origin coord
						}
						return true;
					}
				});
		// A null coord here means no 0,0,0 coord in the matched layout was accepted, so nothing is
		// dispatched.
		if (matched != null && originCoord.coord != null) {
			CoordInteractEvent cie = new CoordInteractEvent(evt, matched, originCoord.coord);
			// The event is fired before onInteract, and its cancellation only cancels the source
			// click afterwards; onInteract runs either way.
			Bukkit.getPluginManager().callEvent(cie);
			((Clickable) matched.getStructure()).onInteract(evt, originCoord.coord);
			if (cie.isCancelled()) {
				evt.setCancelled(true);
			}
		}
	}

}
