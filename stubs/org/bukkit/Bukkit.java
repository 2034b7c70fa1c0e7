// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static Server server;

    public static World getWorld(String name) { return server.worlds.get(name); }

    public static PluginManager getPluginManager() { return server.pluginManager; }

    public static PluginCommand getPluginCommand(String name) { return server.commands.get(name); }
}
