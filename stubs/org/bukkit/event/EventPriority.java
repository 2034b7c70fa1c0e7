// Stand-in for the Bukkit API (none is served here): handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, MONITOR
}
