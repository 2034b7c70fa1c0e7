// Stand-in for the Bukkit API (none is served here): the block types that PlatePorter and the console use.
package org.bukkit;

public enum Material {
    AIR, STONE, STONE_PLATE, WOOD_PLATE
}
