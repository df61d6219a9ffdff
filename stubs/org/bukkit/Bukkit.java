/*
 * Stand-in for the Bukkit server API (the real one comes with the server): the server's single
 * plugin manager.
 */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	private static final PluginManager pluginManager = new PluginManager();

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

}
