/*
 * A cancellable player event carrying the original block click, the structure tree it matched and
 * the coord of that tree's layout at the clicked block. PhysicsListener fires it before the
 * structure's own click handler runs, then cancels the original click if any listener cancelled
 * this one.
 */
package moe.sellevia.structure;

import moe.sellevia.structure.StructureAPI.Coord;
import moe.sellevia.structure.StructureAPI.StructureTree;

import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class CoordInteractEvent extends PlayerEvent implements Cancellable {

	/**
	 * Kept so listeners can inspect the raw click that produced this event.
	 */
	private final PlayerInteractEvent sourceEvent;
	private final StructureTree structureTree;
	private final Coord coord;
	private boolean cancelled;

	private static final HandlerList handlers = new HandlerList();

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public PlayerInteractEvent getSourceEvent() {
		return sourceEvent;
	}

	public StructureTree getStructureTree() {
		return structureTree;
	}

	public Coord getCoord() {
		return coord;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public CoordInteractEvent(PlayerInteractEvent evt, StructureTree tree, Coord triggeredCoord) {
		super(evt.getPlayer());
		this.sourceEvent = evt;
		this.structureTree = tree;
		this.coord = triggeredCoord;
	}

}
