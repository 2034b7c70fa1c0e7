// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {

    private final Location location;
    private Material type = Material.AIR;

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() { return type; }

    /**
     * Only stores the type; Bukkit also runs physics.
     */
    public void setType(Material type) { this.type = type; }

    public Location getLocation() { return location.clone(); }
}
