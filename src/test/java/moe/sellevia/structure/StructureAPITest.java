/*
 * Checks StructureAPI's registry and matching on a comparator placed on an observer, rebuilt in
 * each test's own World: unregistering by an equal layout, which stages a linked layout matches
 * for from a non-origin block, a veto predicate passing over one tree to the next, and how wrap
 * orders coords and link shifts them.
 */
package moe.sellevia.structure;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Collections;

import moe.sellevia.structure.StructureAPI.Coord;
import moe.sellevia.structure.StructureAPI.LinkStage;
import moe.sellevia.structure.StructureAPI.StructureTree;
import moe.sellevia.structure.StructureAPI.Trigger;
import moe.sellevia.structure.demo.StructureDemo;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StructureAPITest extends EnabledPlugin {

	private final Block observer = new World().getBlockAt(0, 64, 0);
	private final Block comparator = observer.getRelative(0, 1, 0);

	/**
	 * Each test gets a new instance and World, so the layout is built again before every test.
	 */
	@BeforeEach
	void placeBlocks() {
		observer.setType(Material.OBSERVER);
		comparator.setType(Material.REDSTONE_COMPARATOR_OFF);
	}

	/**
	 * The demo's layout, a comparator with the given trigger on top of an observer.
	 */
	private static StructureTree comparatorOnObserver(Trigger trigger) {
		// A new StructureDemo on each call, so two results are equal only by layout, which is what
		// unregister compares.
		return StructureTree.wrap(new StructureDemo(), Coord.contact(
				Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, 0, 0, 0, trigger),
				Coord.wrap(Material.OBSERVER, 0, -1, 0)));
	}

	@Test
	void unregisterRemovesTreesWithAnEqualLayout() {
		StructureTree registered = comparatorOnObserver(null);
		StructureTree other = StructureTree.wrap(new StructureDemo(),
				Coord.contact(Coord.wrap(Material.OBSERVER, 0, 0, 0)));
		StructureAPI.register(registered, other);
		assertEquals(2, StructureAPI.getTrees().size());
		// A separate tree with an equal layout is enough to remove the registered one, while the
		// observer-only tree stays.
		StructureAPI.unregister(comparatorOnObserver(null));
		assertEquals(Collections.singletonList(other), StructureAPI.getTrees());
	}

	@Test
	void linkedLayoutsMatchOnlyForTheirStages() {
		StructureTree tree = comparatorOnObserver(null).link(LinkStage.CREATE);
		StructureAPI.register(tree);
		// The comparator is the origin and matches for any stage, though the tree is linked for
		// CREATE only.
		assertSame(tree, StructureAPI.match(comparator, LinkStage.DESTROY));
		assertSame(tree, StructureAPI.match(observer, LinkStage.CREATE));
		// The observer is not the origin, so it matches only for a stage the tree was linked for.
		assertNull(StructureAPI.match(observer, LinkStage.DESTROY));
		assertSame(tree, StructureAPI.match(observer, LinkStage.ANY));
		// Linking again to ANY widens the stages, so the observer now matches on DESTROY too.
		tree.link(LinkStage.ANY);
		assertSame(tree, StructureAPI.match(observer, LinkStage.DESTROY));
	}

	@Test
	void vetoInALinkedLayoutDropsTheTree() {
		StructureTree vetoed = comparatorOnObserver(new Trigger(true, true)).link(LinkStage.ANY);
		StructureTree later = comparatorOnObserver(null).link(LinkStage.ANY);
		StructureAPI.register(vetoed, later);
		// The predicate rejects coords with a trigger, so the first tree registered is passed over
		// and the later one returned.
		assertSame(later, StructureAPI.match(observer, LinkStage.CREATE, null,
				coord -> coord.getTrigger() == null));
	}

	@Test
	void wrapPutsTheOriginFirstAndLinkShiftsTheLayout() {
		StructureTree tree = StructureTree.wrap(new StructureDemo(), Coord.contact(
				Coord.wrap(Material.OBSERVER, 1, 0, 0),
				Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, 0, 0, 0),
				Coord.wrap(Material.OBSERVER, 0, 2, 0)));
		// wrap moves the coord at (0,0,0) to index 0, though it was given second; link then
		// subtracts (1,0,0) from every offset, so (0,2,0) becomes (-1,2,0) and the viewpoint coord
		// (1,0,0) becomes (0,0,0).
		assertEquals(Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, 0, 0, 0), tree.getCoords()[0]);
		// seen from (1,0,0), as in link's own example
		assertArrayEquals(Coord.contact(
				Coord.wrap(Material.OBSERVER, 0, 0, 0),
				Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, -1, 0, 0),
				Coord.wrap(Material.OBSERVER, -1, 2, 0)),
				tree.link(LinkStage.ANY).getLinkedCoords()[0]);
	}

}
