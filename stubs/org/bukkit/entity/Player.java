// Stand-in for the Bukkit API (none is served here): the player members that PlatePorter calls.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    boolean hasPermission(String permission);

    boolean isOp();

    Location getLocation();

    boolean teleport(Location location);

    Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
