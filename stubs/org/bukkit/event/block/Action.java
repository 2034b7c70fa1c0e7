// Stand-in for the Bukkit API.
package org.bukkit.event.block;

public enum Action {
    PHYSICAL
}
