// Stand-in for the Bukkit API: a plug-in, with its config in plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Logger logger;
    private File configFile;
    private FileConfiguration config;

    public final void init(String name, File dataFolder) {
        logger = Logger.getLogger(name);
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() { }

    public void onDisable() { }

    /**
     * Unlike Bukkit, a command owned by another plug-in is returned too.
     */
    public PluginCommand getCommand(String name) { return Bukkit.getPluginCommand(name); }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = FileConfiguration.load(configFile);
        }
        return config;
    }

    public void saveConfig() { getConfig().save(configFile); }

    public Logger getLogger() { return logger; }
}
