/*
 * Plugin entry point that stores itself, creates the empty tree registry StructureAPI needs and
 * registers PhysicsListener.
 */
package moe.sellevia.structure;

import com.google.common.collect.Lists;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class StructureEngine2 extends JavaPlugin {

	static StructureEngine2 instance;

	@Override
	public void onEnable() {
		instance = this;
		StructureAPI.trees = Lists.newArrayList();
		Bukkit.getPluginManager().registerEvents(new PhysicsListener(), this);
	}

}
