/*
 * Plugin entry point that gives the command executor and both listeners one shared instance. It
 * then rebuilds the in-memory plate index from the saved config. The index maps a plate block's
 * location string to its plate name, and the command and both listeners read and edit it.
 */
package me.RENVOMEX.PlatePorter;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Key is Location.toString() of the plate block; value is the plate name used under
     * plates.<name> in config.
     */
    public Map<String, String> locations = new HashMap<>();

    @Override
    public void onEnable() {

        this.getCommand("plateporter").setExecutor(new PlatePorterCommand(this));

        Bukkit.getPluginManager().registerEvents(new BlockBreakListener(this), this);

        Bukkit.getPluginManager().registerEvents(new PlayerInteractListener(this), this);

        locationLoop();

        getLogger().log(Level.INFO, "has been enabled!");

    }

    @Override
    public void onDisable() {

        getLogger().log(Level.INFO, "has been disabled!");

    }

    public void locationLoop() {
        if (getConfig().get("plates") != null) {
            if (getConfig().getConfigurationSection("plates").getKeys(false).size() != 0) {

                for (String plate : getConfig().getConfigurationSection("plates").getKeys(false)) {

                    int plateX = getConfig().getInt("plates." + plate + ".plate.x");

                    int plateY = getConfig().getInt("plates." + plate + ".plate.y");

                    int plateZ = getConfig().getInt("plates." + plate + ".plate.z");

                    String world = getConfig().getString("plates." + plate + ".plate.world");

                    Location plateLocation = new Location(Bukkit.getWorld(world), plateX, plateY, plateZ);

                    // Plates that were created but never linked have no location section and are
                    // skipped, so stepping on them does nothing until they are linked.
                    if (getConfig().get("plates." + plate + ".location") != null) {
                        locations.put(plateLocation.toString(), plate);
                    }

                }

            }
        }
    }
}
