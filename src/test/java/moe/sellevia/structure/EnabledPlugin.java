package moe.sellevia.structure;

import example.StandInServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Enables the plug-in from plugin.yml once per run, as the server loads it (the stand-in server
 * keeps its listeners, so a second enable would register PhysicsListener twice), and empties the
 * tree registry before each test.
 */
abstract class EnabledPlugin {

	@BeforeAll
	static void enable() throws Exception {
		if (StructureEngine2.instance == null) {
			StandInServer.enable();
		}
	}

	@BeforeEach
	void clearTrees() {
		StructureAPI.getTrees().clear();
	}

}
