/*
 * Teleports a player who steps on a registered pressure plate. The pressed stone or wooden plate
 * is looked up by its location string in the shared locations map. If a plate name is found and
 * the player may use it, the saved target is read from config and the player is moved there.
 */
package me.RENVOMEX.PlatePorter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener {

    private Main plugin;

    public PlayerInteractListener(Main plugin) {

        this.plugin = plugin;
    }


    @EventHandler
    public void onInteract(PlayerInteractEvent event) {

        // PHYSICAL covers stepping on a block rather than clicking it, so the clicked block is the
        // plate being pressed.
        if (event.getAction() == Action.PHYSICAL) {

            Block block = event.getClickedBlock();

            if (block.getType() == Material.STONE_PLATE || block.getType() == Material.WOOD_PLATE) {

                if (plugin.locations.get(block.getLocation().toString()) != null) {

                    Player player = event.getPlayer();

                    String plate = plugin.locations.get(block.getLocation().toString());

                    // Permission is per plate; for example, plate "home" needs
                    // plateporter.interact.home.
                    if (player.hasPermission("plateporter.interact." + plate) || player.isOp()) {

                        // The player's own location is reused and each field is overwritten from
                        // plates.<name>.location. A missing numeric key reads as 0.
                        Location location = player.getLocation();

                        location.setX(plugin.getConfig().getDouble("plates." + plate + ".location.x"));

                        location.setY(plugin.getConfig().getDouble("plates." + plate + ".location.y"));

                        location.setZ(plugin.getConfig().getDouble("plates." + plate + ".location.z"));

                        location.setPitch((float) plugin.getConfig().getDouble("plates." + plate + ".location.pitch"));

                        location.setYaw((float) plugin.getConfig().getDouble("plates." + plate + ".location.yaw"));

                        location.setWorld(Bukkit.getWorld(plugin.getConfig().getString("plates." + plate + ".location.world")));

                        player.teleport(location);

                    }

                }

            }

        }

    }

}
