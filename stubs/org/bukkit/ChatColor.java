// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() { return "\u00A7" + code; }
}
