/*
 * Keeps a registry of structure trees, each a structure plus a layout of materials at offsets, and
 * matches a block against them. match walks trees in registration order, filters them with an
 * optional predicate, and checks the layout relative to the block with match0. If that fails and
 * the tree was linked for the requested stage, it retries the layouts precomputed by link, each
 * treating another block as origin. A coord predicate can veto a tree mid-check, and the first
 * tree to succeed is returned.
 */
package moe.sellevia.structure;

import com.google.common.base.Predicate;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import lombok.Builder;
import lombok.Data;
import lombok.Getter;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class StructureAPI {

	public enum LinkStage {
		ANY, CREATE, DESTROY, INTERACT;
	}

	/**
	 * Null until the plugin's onEnable assigns a list, so register, unregister and match need the
	 * plugin enabled first.
	 */
	static List<StructureTree> trees;

	public static void register(StructureTree... tree) {
		trees.addAll(Arrays.asList(tree));
	}

	/**
	 * removeAll relies on StructureTree.equals, which compares only coord arrays, so any
	 * registered tree with an equal layout is removed whatever its structure.
	 */
	public static void unregister(StructureTree... tree) {
		trees.removeAll(Arrays.asList(tree));
	}

	public static @Nullable StructureTree match(Block origin, LinkStage stage) {
		return match(origin, stage, null, null);
	}

	public static @Nullable StructureTree match(Block origin, LinkStage stage,
			@Nullable Predicate<StructureTree> structurePredicate,
			@Nullable Predicate<Coord> coordPredicate) {
		treeLoop: for (StructureTree tree : trees) {
			if (structurePredicate != null) {
				if (!structurePredicate.apply(tree)) {
					continue;
				}
			}
			// DENY from the main layout falls to default and moves on to the next tree without
			// trying linked layouts.
			switch (match0(tree.getCoords(), origin, coordPredicate)) {
			case SUCCESS:
				return tree;
			case FAILED:
				// try the layouts seen from the other blocks, if linked for this stage
				if (tree.getLinkedCoords() == null)
					continue;
				for (LinkStage each : tree.getStages()) {
					// ANY on either side matches every stage; the first matching stage runs the
					// linked layouts once, then break ends the stage loop.
					if (each == stage || each == LinkStage.ANY || stage == LinkStage.ANY) {
						for (Coord[] coords : tree.getLinkedCoords()) {
							switch (match0(coords, origin, coordPredicate)) {
							case SUCCESS:
								return tree;
							case DENY:
								// A veto from any linked layout abandons this tree entirely rather
								// than trying its remaining layouts.
								continue treeLoop;
							default:
								break;
							}
						}
						break;
					}
				}
				break;
			default:
				break;
			}
		}
		return null;
	}

	enum MatchResult {
		SUCCESS, FAILED, DENY;
	}

	/**
	 * Returns FAILED as soon as a coord's material differs, DENY when the predicate rejects a
	 * coord whose material already matched, and SUCCESS only if every coord passes both; coords
	 * are checked in array order.
	 */
	static MatchResult match0(Coord[] coords, Block origin,
			@Nullable Predicate<Coord> coordPredicate) {
		if (coords.length > 1) {
			for (Coord coord : coords) {
				if (coord.getMaterial() != origin.getRelative(coord.getX(), coord.getY(), coord.getZ())
						.getType()) {
					return MatchResult.FAILED;
				}
				if (coordPredicate != null) {
					if (!coordPredicate.apply(coord)) {
						return MatchResult.DENY;
					}
				}
			}
		} else {
			// A one-coord layout compares the block's own type and ignores that coord's offset.
			if (coords[0].getMaterial() != origin.getType()) {
				return MatchResult.FAILED;
			}
			if (coordPredicate != null) {
				if (!coordPredicate.apply(coords[0])) {
					return MatchResult.DENY;
				}
			}
		}
		return MatchResult.SUCCESS;
	}

	public static List<StructureTree> getTrees() {
		return trees;
	}

	public interface Structure {

		void onCreate(BlockPlaceEvent evt);

		void onDestroy(BlockBreakEvent evt);

	}

	public interface Clickable extends Structure {

		void onInteract(PlayerInteractEvent evt, Coord coord);

	}

	public interface RightOnly extends Clickable {
	}

	public interface LeftOnly extends Clickable {
	}

	@Getter
	public static class StructureTree {

		final Structure structure;
		final Coord[] coords;
		private LinkStage[] stages;
		private @Nullable Coord[][] linkedCoords;

		/**
		 * Sorts the caller's array in place when its first entry is not at 0,0,0; the comparator
		 * sums per-axis differences of absolute offsets, moving entries with small offsets toward
		 * the front.
		 */
		public static StructureTree wrap(Structure structure, Coord[] coords) {
			if (coords[0].x != 0 || coords[0].y != 0 || coords[0].z != 0) {
				Arrays.sort(coords, new Comparator<Coord>() {
					@Override
					public int compare(Coord coord, Coord other) {
						return (Math.abs(coord.x) - Math.abs(other.x)) +
								(Math.abs(coord.y) - Math.abs(other.y)) +
								(Math.abs(coord.z) - Math.abs(other.z));
					}
				});
			}
			return new StructureTree(structure, coords);
		}

		public StructureTree link(LinkStage... stages) {
			this.stages = stages;
			// One entry per coord other than the first, each the whole layout re-expressed
			// relative to that coord.
			this.linkedCoords = new Coord[coords.length - 1][];
			int linkIndex = 0;
			for (Coord origin : coords) {
				// Skipped by identity, so only the object in slot zero is left out.
				if (origin == coords[0])
					continue;
				// the structure as seen with this block as origin
				Coord[] shiftedCoords = new Coord[coords.length];
				// Example: layout (0,0,0),(1,0,0),(0,2,0) seen from (1,0,0) shifts by (-1,0,0) to
				// (-1,0,0),(0,0,0),(-1,2,0), which the sort below orders as
				// (0,0,0),(-1,0,0),(-1,2,0); a block clicked at the original (1,0,0) position then
				// matches.
				int offsetX = -origin.getX();
				int offsetY = -origin.getY();
				int offsetZ = -origin.getZ();
				for (int index = 0; index < coords.length; index++) {
					shiftedCoords[index] = coords[index].offset(offsetX, offsetY, offsetZ);
				}
				if (shiftedCoords[0].x != 0 || shiftedCoords[0].y != 0 || shiftedCoords[0].z != 0) {
					Arrays.sort(shiftedCoords, new Comparator<Coord>() {
						@Override
						public int compare(Coord coord, Coord other) {
							return (Math.abs(coord.x) - Math.abs(other.x)) +
									(Math.abs(coord.y) - Math.abs(other.y)) +
									(Math.abs(coord.z) - Math.abs(other.z));
						}
					});
				}
				linkedCoords[linkIndex++] = shiftedCoords;
			}
			return this;
		}

		/**
		 * Two trees are equal when their coord arrays are element-wise equal in the same order;
		 * structure, stages and linked layouts are not compared.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + Arrays.hashCode(coords);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			StructureTree other = (StructureTree) obj;
			if (!Arrays.equals(coords, other.coords))
				return false;
			return true;
		}

		public StructureTree(Structure structure, Coord[] coords) {
			this.structure = structure;
			this.coords = coords;
		}

	}

	@Getter
	@Builder
	public static class Coord {

		final Material material;
		final int x, y, z;
		@Nullable
		Trigger trigger;

		/**
		 * Trigger is left out of both hashCode and equals, so coords differing only in trigger are
		 * equal.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((material == null) ? 0 : material.hashCode());
			result = prime * result + x;
			result = prime * result + y;
			result = prime * result + z;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Coord other = (Coord) obj;
			if (material != other.material)
				return false;
			if (x != other.x)
				return false;
			if (y != other.y)
				return false;
			if (z != other.z)
				return false;
			return true;
		}

		public static Coord wrap(Material type, int blockX, int blockY, int blockZ) {
			return new Coord(type, blockX, blockY, blockZ);
		}

		public static Coord wrap(Material type, int blockX, int blockY, int blockZ,
				@Nullable Trigger trigger) {
			return new Coord(type, blockX, blockY, blockZ, trigger);
		}

		/**
		 * Returns the varargs array itself, letting a layout be written as a plain argument list.
		 */
		public static Coord[] contact(Coord... coords) {
			return coords;
		}

		public Coord setTrigger(@Nullable Trigger trigger) {
			this.trigger = trigger;
			return this;
		}

		/**
		 * Builds a new Coord shifted by the given amounts with the same material and trigger; this
		 * one is untouched.
		 */
		public Coord offset(int offsetX, int offsetY, int offsetZ) {
			return wrap(material, x + offsetX, y + offsetY, z + offsetZ, trigger);
		}

		public Coord(Material material, int x, int y, int z) {
			this.material = material;
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public Coord(Material material, int x, int y, int z, @Nullable Trigger trigger) {
			this.material = material;
			this.x = x;
			this.y = y;
			this.z = z;
			this.trigger = trigger;
		}

	}

	@Data
	@Builder
	public static class Trigger {
		boolean leftClickable;
		boolean rightClickable;

		Trigger(boolean leftClickable, boolean rightClickable) {
			this.leftClickable = leftClickable;
			this.rightClickable = rightClickable;
		}

	}

}
