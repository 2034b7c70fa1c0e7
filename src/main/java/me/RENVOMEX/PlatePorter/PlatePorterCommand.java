/*
 * Handles /plateporter for players who hold the admin permission or are operators, writing plate
 * data under plates.<name> in the config. A plate is set up in two steps. Create stores the
 * looked-at plate block's coordinates and world. Link then stores the player's current position as
 * the target and adds the plate to the shared locations map, which the listeners consult. Remove
 * undoes both, dropping the map entry and the whole config section. Console senders are refused.
 */
package me.RENVOMEX.PlatePorter;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlatePorterCommand implements CommandExecutor {

    private Main plugin;

    public PlatePorterCommand(Main plugin)  {

        this.plugin = plugin;

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (command.getName().equalsIgnoreCase("plateporter")) {

            if (sender instanceof Player) {

                Player player = (Player) sender;

                if(player.hasPermission("plateporter.admin") || player.isOp()) {

                    // Only exactly two arguments (subcommand and plate name) are handled, and any
                    // other count prints the usage lines. An unknown subcommand with two arguments
                    // falls through to the final return false.
                    if (args.length == 2) {

                        if (args[0].equalsIgnoreCase("create")) {

                            // Any existing value at plates.<name> blocks creation, including a
                            // plate that is already linked.
                            if (plugin.getConfig().get("plates." + args[1]) != null) {

                                player.sendMessage(ChatColor.YELLOW + args[1] + ChatColor.RED + " already exists.");

                                // Returning false also makes Bukkit echo the command's usage text
                                // from plugin.yml.
                                return false;

                            }

                            // A null transparent set means only air is seen through, so this
                            // returns the first other block within 15 blocks along the line of
                            // sight.
                            Block block = player.getTargetBlock((Set<Material>) null, 15);

                            if (block.getType() == Material.STONE_PLATE || block.getType() == Material.WOOD_PLATE) {

                                Location location = block.getLocation();

                                // Coordinates are stored as whole block numbers. For example, a
                                // plate at (10, 64, -5) in world "world" named home gives
                                // plates.home.plate.x = 10, y = 64 and z = -5.
                                plugin.getConfig().set("plates." + args[1] + ".plate.x", location.getBlockX());

                                plugin.getConfig().set("plates." + args[1] + ".plate.y", location.getBlockY());

                                plugin.getConfig().set("plates." + args[1] + ".plate.z", location.getBlockZ());

                                plugin.getConfig().set("plates." + args[1] + ".plate.world", location.getWorld().getName());

                                plugin.saveConfig();

                                player.sendMessage(ChatColor.YELLOW + "The plate for " +

                                        ChatColor.AQUA + args[1] + ChatColor.YELLOW + " has been created!");

                                // The plate is not added to the locations map here; that happens
                                // on link, or at startup once a location exists.
                                player.sendMessage(ChatColor.YELLOW + "Please create a location for teleportation.");

                                return true;

                            } else {

                                // There is no return here, so control reaches the final return
                                // false.
                                player.sendMessage(ChatColor.YELLOW + "Please look at a plate.");

                            }

                        } else if (args[0].equalsIgnoreCase("link")) {

                            // Linking requires a plate that was created first, and linking again
                            // overwrites the earlier target.
                            if (plugin.getConfig().get("plates." + args[1]) == null) {

                                player.sendMessage(ChatColor.YELLOW + args[1] + ChatColor.RED + " does not exist.");

                                return false;

                            }

                            Location location = player.getLocation();


                            // The exact double position plus yaw and pitch are kept, so the
                            // teleport restores where the admin stood and which way they faced.
                            plugin.getConfig().set("plates." + args[1] + ".location.x", location.getX());

                            plugin.getConfig().set("plates." + args[1] + ".location.y", location.getY());

                            plugin.getConfig().set("plates." + args[1] + ".location.z", location.getZ());

                            plugin.getConfig().set("plates." + args[1] + ".location.yaw", location.getYaw());

                            plugin.getConfig().set("plates." + args[1] + ".location.pitch", location.getPitch());

                            plugin.getConfig().set("plates." + args[1] + ".location.world", location.getWorld().getName());

                            plugin.saveConfig();

                            String plate = args[1];

                            // The plate block location is rebuilt from config the same way
                            // Main.locationLoop does it, with int coordinates and zero yaw and
                            // pitch. This keeps its string form equal to the key the listeners
                            // compute from Block.getLocation().
                            int plateX = plugin.getConfig().getInt("plates." + plate + ".plate.x");

                            int plateY = plugin.getConfig().getInt("plates." + plate + ".plate.y");

                            int plateZ = plugin.getConfig().getInt("plates." + plate + ".plate.z");

                            String world = plugin.getConfig().getString("plates." + plate + ".plate.world");

                            Location plateLocation = new Location(Bukkit.getWorld(world), plateX, plateY, plateZ);

                            plugin.locations.put(plateLocation.toString(), plate);

                            player.sendMessage(ChatColor.GREEN + "Plate " + ChatColor.YELLOW + args[1] + ChatColor.GREEN +

                                    " has been linked with your location.");

                            return true;

                        } else if (args[0].equalsIgnoreCase("remove")) {

                            if (plugin.getConfig().get("plates." + args[1]) == null) {

                                player.sendMessage(ChatColor.YELLOW + args[1] + ChatColor.RED + " does not exist.");

                                return false;

                            }

                            // Rebuilt the same way as in link, so the string key matches the map
                            // entry being removed.
                            int plateX = plugin.getConfig().getInt("plates." + args[1] + ".plate.x");

                            int plateY = plugin.getConfig().getInt("plates." + args[1] + ".plate.y");

                            int plateZ = plugin.getConfig().getInt("plates." + args[1] + ".plate.z");

                            String world = plugin.getConfig().getString("plates." + args[1] + ".plate.world");

                            Location plateLocation = new Location(Bukkit.getWorld(world), plateX, plateY, plateZ);

                            plugin.locations.remove(plateLocation.toString());

                            // Setting the section to null deletes the plate and its target
                            // together.
                            plugin.getConfig().set("plates." + args[1], null);

                            plugin.saveConfig();

                            player.sendMessage(ChatColor.YELLOW + args[1] + ChatColor.RED + " has been removed.");

                            return true;

                        }

                    } else {

                        player.sendMessage(ChatColor.YELLOW + "/plateporter remove <plate>" + ChatColor.AQUA + " to remove a plate.");

                        player.sendMessage(ChatColor.YELLOW + "/plateporter create <plate>" + ChatColor.AQUA + " to create a plate.");

                        player.sendMessage(ChatColor.YELLOW + "/plateporter link <plate>" + ChatColor.AQUA + " to link a plate.");

                        return true;

                    }

                } else {

                    player.sendMessage(ChatColor.RED + "You do not have permission to do this.");

                    return false;

                }

            } else {

                sender.sendMessage("You can not do this.");

                return false;

            }

        }

        return false;

    }

}
