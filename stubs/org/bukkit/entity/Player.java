// Stand-in for the Bukkit API: a player whose messages and teleports are printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final boolean op;
    public final Set<String> permissions = new HashSet<>();
    public Location location;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    /**
     * Ops get no permissions here; in Bukkit an op holds each permission whose default is op.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    public boolean isOp() { return op; }

    @Override
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    public Location getLocation() { return location.clone(); }

    public boolean teleport(Location to) {
        location = to.clone();
        System.out.println(name + " teleported to " + location);
        return true;
    }

    /** The first block that is not air along the look, from the eye. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        // transparent is ignored; only air is seen through, unlike Bukkit.
        double yaw = Math.toRadians(location.getYaw()), pitch = Math.toRadians(location.getPitch());
        Block block = null;
        for (double step = 0; step <= maxDistance && (block == null || block.getType() == Material.AIR); step += 0.05) {
            block = location.getWorld().getBlockAt((int) Math.floor(location.getX() - Math.sin(yaw) * Math.cos(pitch) * step),
                    (int) Math.floor(location.getY() + 1.62 - Math.sin(pitch) * step),
                    (int) Math.floor(location.getZ() + Math.cos(yaw) * Math.cos(pitch) * step));
        }
        return block;
    }
}
