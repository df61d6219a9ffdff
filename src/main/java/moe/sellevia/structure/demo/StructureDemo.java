package moe.sellevia.structure.demo;

import moe.sellevia.structure.StructureAPI;
import moe.sellevia.structure.StructureAPI.Clickable;
import moe.sellevia.structure.StructureAPI.Coord;
import moe.sellevia.structure.StructureAPI.LinkStage;
import moe.sellevia.structure.StructureAPI.RightOnly;
import moe.sellevia.structure.StructureAPI.Structure;
import moe.sellevia.structure.StructureAPI.StructureTree;
import moe.sellevia.structure.StructureAPI.Trigger;

import org.bukkit.Material;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class StructureDemo implements Structure, Clickable, RightOnly {

    public static void registerDemo() {
        // The comparator at the origin is the only right-clickable block; the observer sits one
        // block below it, and both are joined with Coord.contact into one structure.
        StructureTree demo = StructureTree.wrap(new StructureDemo(),
                Coord.contact(
                        Coord.wrap(Material.REDSTONE_COMPARATOR_OFF, 0, 0, 0).setTrigger(Trigger.builder().rightClickable(true).build()),
                        Coord.wrap(Material.OBSERVER, 0, -1, 0)
                )
        ).link(LinkStage.CREATE, LinkStage.DESTROY);
        // The tree is only active after this registration.
        StructureAPI.register(demo);
    }

    @Override
    public void onCreate(BlockPlaceEvent evt) {
        // Some code to do to register the creation of this structure
        // Notice that you have access to the BlockPlaceEvent to process player and place checks

        evt.getPlayer().sendMessage("Demo - structure created");
    }

    @Override
    public void onDestroy(BlockBreakEvent evt) {
        // Some code to do to register the destruction of this structure

        evt.getPlayer().sendMessage("Demo - structure destroyed");
    }

    /**
     * The demo implements RightOnly, so this runs only on a right click of the trigger block.
     */
    @Override
    public void onInteract(PlayerInteractEvent evt, Coord clicked) {
        // Some code to do when this structure is successfully clicked
        // Notice that you can only get called when Right click the target block

        evt.getPlayer().sendMessage("Demo - structure clicked");
    }
}
