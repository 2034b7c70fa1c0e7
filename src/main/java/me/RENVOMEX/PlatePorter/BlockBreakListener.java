/*
 * Guards registered teleport plates against being broken. When someone breaks a stone or wooden
 * pressure plate whose location is in the plugin's shared locations map, an admin or operator
 * removes it. That deletes the plate's config section, saves the file and drops the map entry.
 * Anyone else gets a refusal and the break is cancelled.
 */
package me.RENVOMEX.PlatePorter;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    private Main plugin;

    public BlockBreakListener(Main plugin) {

        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {

        if (event.getBlock().getType() == Material.STONE_PLATE
                || event.getBlock().getType() == Material.WOOD_PLATE) {

            Location location = event.getBlock().getLocation();
            Player player = event.getPlayer();

            // The map is keyed by the location's string form, so only linked plates are guarded.
            // Unlinked plates break normally.
            if(plugin.locations.containsKey(location.toString())) {

                if (player.hasPermission("plateporter.admin") || player.isOp()) {

                    plugin.getConfig().set("plates." + plugin.locations.get(event.getBlock().getLocation().toString()), null);

                    plugin.saveConfig();

                    plugin.locations.remove(location.toString());

                    event.getPlayer().sendMessage(

                            ChatColor.YELLOW + "Plate registered to PlatePorter has been removed.");

                } else {

                    player.sendMessage(ChatColor.RED + "You can not remove that block.");

                    event.setCancelled(true);

                }

            }

        }

    }

}
