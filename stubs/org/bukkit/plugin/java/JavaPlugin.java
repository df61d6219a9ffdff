/*
 * Stand-in for the Bukkit server API: the base of a plug-in's main class, enabled by the server.
 */
package org.bukkit.plugin.java;

public abstract class JavaPlugin {

	public void onEnable() {
	}

}
