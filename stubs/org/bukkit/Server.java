// Stand-in for a Minecraft server: worlds in memory, plug-ins from plugin.yml, and a console (see the README).
package org.bukkit;

import java.io.*;
import java.net.URL;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final Map<String, World> worlds = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    final PluginManager pluginManager = new PluginManager();
    private final File folder;
    public final CommandSender console = System.out::println;

    public Server(File folder, String... worldNames) {
        this.folder = folder;
        for (String name : worldNames) {
            worlds.put(name, new World(name));
        }
        Bukkit.server = this;
    }

    @SuppressWarnings("unchecked")
    public void enable() throws Exception {
        for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
            Map<String, Object> description = new Yaml().load(url.openStream());
            String name = (String) description.get("name");
            // Only name, main and each command's usage are read from plugin.yml; Bukkit also reads
            // permissions, aliases and more, and loads plug-ins from jars in the plugins folder.
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(name, new File(folder, "plugins/" + name));
            ((Map<String, Map<String, String>>) description.get("commands"))
                    .forEach((command, values) -> commands.put(command, new PluginCommand(command, values.get("usage"))));
            plugins.add(plugin);
            plugin.onEnable();
        }
    }

    public void disable() { plugins.forEach(JavaPlugin::onDisable); }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op, new Location(worlds.values().iterator().next(), 0.5, 64, 0.5));
        players.put(name, player);
        return player;
    }

    public void move(Player player, Location to) {
        player.location = to.clone();
        Block block = to.getWorld().getBlockAt(to.getBlockX(), to.getBlockY(), to.getBlockZ());
        // Only a move ending with the feet in a stone or wood plate block fires anything, one
        // PHYSICAL PlayerInteractEvent; unlike Bukkit, no PlayerMoveEvent is fired, and the
        // location is already set when handlers run.
        if (block.getType() == Material.STONE_PLATE || block.getType() == Material.WOOD_PLATE) {
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.PHYSICAL, block));
        }
    }

    public void breakBlock(Player player, int x, int y, int z) {
        Block block = player.location.getWorld().getBlockAt(x, y, z);
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        // An unknown command throws NullPointerException here, where Bukkit's dispatchCommand
        // returns false.
        Objects.requireNonNull(commands.get(words[0]), "unknown command").execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void console(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join":
                join(words[1], words.length > 2 && words[2].equals("op"));
                break;
            case "perm":
                player(words[1]).permissions.add(words[2]);
                break;
            case "block":
                (words.length > 5 ? worlds.get(words[5]) : worlds.values().iterator().next())
                        .getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
                        .setType(Material.valueOf(words[4]));
                break;
            case "move":
                Location from = player(words[1]).location;
                move(player(words[1]), new Location(words.length > 7 ? worlds.get(words[7]) : from.getWorld(),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        words.length > 6 ? Float.parseFloat(words[5]) : from.getYaw(),
                        words.length > 6 ? Float.parseFloat(words[6]) : from.getPitch()));
                break;
            case "break":
                breakBlock(player(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
                break;
            default:
                dispatch(words[0].startsWith("/") ? console : player(words[0]), line.substring(line.indexOf('/') + 1));
        }
    }

    private Player player(String name) { return Objects.requireNonNull(players.get(name), "no player " + name); }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), args.length == 0 ? new String[] {"world"} : args);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.trim().isEmpty()) {
                    server.console(line);
                }
            } catch (RuntimeException e) {
                System.out.println("Could not do '" + line + "': " + e);
            }
        }
        server.disable();
    }
}
