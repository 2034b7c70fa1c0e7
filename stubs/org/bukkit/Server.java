// Stand-in for a Minecraft server (none is served here): worlds held in memory, the plug-ins found
// by their plugin.yml on the classpath, and a console on standard input that plays the players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager {

    final Map<String, World> worlds = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, OnlinePlayer> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
    private final File folder;

    public final CommandSender console = System.out::println;

    public Server(File folder, String... worldNames) {
        this.folder = folder;
        for (String name : worldNames) {
            worlds.put(name, new MemoryWorld(name));
        }
        Bukkit.server = this;
    }

    /** Creates the main class of each plugin.yml on the classpath, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void enable() throws Exception {
        for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
            Map<String, Object> description;
            try (InputStream in = url.openStream()) {
                description = new Yaml().load(in);
            }
            String name = (String) description.get("name");
            JavaPlugin plugin = Class.forName((String) description.get("main"))
                    .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
            plugin.init(name, new File(folder, "plugins/" + name));
            Map<String, Map<String, String>> pluginCommands = (Map<String, Map<String, String>>) description.get("commands");
            pluginCommands.forEach((command, values) -> commands.put(command, new PluginCommand(command, values.get("usage"))));
            plugins.add(plugin);
            plugin.onEnable();
        }
    }

    public void disable() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /** Runs the handlers in priority order; a cancelled event skips those that ignore cancelled ones. */
    @Override
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (SimpleEntry<Listener, Method> handler : handlers) {
                EventHandler annotation = handler.getValue().getAnnotation(EventHandler.class);
                if (annotation.priority() == priority && handler.getValue().getParameterTypes()[0].isInstance(event)
                        && !(annotation.ignoreCancelled() && event.isCancelled())) {
                    try {
                        handler.getValue().invoke(handler.getKey(), event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Joins at 0.5 64 0.5, facing +z, in the first world. */
    public OnlinePlayer join(String name, boolean op) {
        OnlinePlayer player = new OnlinePlayer(name, op, new Location(worlds.values().iterator().next(), 0.5, 64, 0.5));
        players.put(name, player);
        return player;
    }

    /** Moves the player; a pressure plate at the new feet is stepped on. */
    public void move(OnlinePlayer player, Location to) {
        player.location = to.clone();
        Block block = to.getWorld().getBlockAt(to.getBlockX(), to.getBlockY(), to.getBlockZ());
        if (block.getType() == Material.STONE_PLATE || block.getType() == Material.WOOD_PLATE) {
            callEvent(new PlayerInteractEvent(player, Action.PHYSICAL, block));
        }
    }

    /** The player breaks the block in their world; unless the break is cancelled, it becomes air. */
    public void breakBlock(OnlinePlayer player, int x, int y, int z) {
        Block block = player.location.getWorld().getBlockAt(x, y, z);
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
    }

    /** A command line as typed, without its slash. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Carries out one console line; see the README for the lines it takes. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].startsWith("/")) {
            dispatch(console, line.trim().substring(1));
        } else if (words[0].equals("join")) {
            join(words[1], words.length > 2 && words[2].equals("op"));
        } else if (words[0].equals("perm")) {
            player(words[1]).permissions.add(words[2]);
        } else if (words[0].equals("block")) {
            World world = words.length > 5 ? world(words[5]) : worlds.values().iterator().next();
            world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
                    .setType(Material.valueOf(words[4]));
        } else if (words[0].equals("move")) {
            Location to = player(words[1]).getLocation();
            to.setX(Double.parseDouble(words[2]));
            to.setY(Double.parseDouble(words[3]));
            to.setZ(Double.parseDouble(words[4]));
            if (words.length > 6) {
                to.setYaw(Float.parseFloat(words[5]));
                to.setPitch(Float.parseFloat(words[6]));
            }
            if (words.length > 7) {
                to.setWorld(world(words[7]));
            }
            move(player(words[1]), to);
        } else if (words[0].equals("break")) {
            breakBlock(player(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(player(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
        } else {
            throw new IllegalArgumentException("unknown line");
        }
    }

    private OnlinePlayer player(String name) {
        OnlinePlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private World world(String name) {
        World world = worlds.get(name);
        if (world == null) {
            throw new IllegalArgumentException("no world " + name);
        }
        return world;
    }

    /** Starts with the worlds named in the arguments (default "world") and reads the console until stop. */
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

    public static class OnlinePlayer implements Player {

        private final String name;
        private final boolean op;
        public final Set<String> permissions = new HashSet<>();
        private Location location;

        OnlinePlayer(String name, boolean op, Location location) {
            this.name = name;
            this.op = op;
            this.location = location;
        }

        @Override
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }

        @Override
        public boolean isOp() {
            return op;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }

        @Override
        public Location getLocation() {
            return location.clone();
        }

        @Override
        public boolean teleport(Location to) {
            location = to.clone();
            System.out.println(name + " teleported to " + location);
            return true;
        }

        /** Walks from the eye along the look direction to the first block that is not air. */
        @Override
        public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
            double yaw = Math.toRadians(location.getYaw());
            double pitch = Math.toRadians(location.getPitch());
            double dx = -Math.sin(yaw) * Math.cos(pitch);
            double dy = -Math.sin(pitch);
            double dz = Math.cos(yaw) * Math.cos(pitch);
            Block block = null;
            for (double step = 0; step <= maxDistance && (block == null || block.getType() == Material.AIR); step += 0.05) {
                block = location.getWorld().getBlockAt((int) Math.floor(location.getX() + dx * step),
                        (int) Math.floor(location.getY() + 1.62 + dy * step), (int) Math.floor(location.getZ() + dz * step));
            }
            return block;
        }
    }

    static class MemoryWorld implements World {

        private final String name;
        private final Map<List<Integer>, Block> blocks = new HashMap<>();

        MemoryWorld(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        /** AIR where no block was set. */
        @Override
        public Block getBlockAt(int x, int y, int z) {
            return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new MemoryBlock(new Location(this, x, y, z)));
        }
    }

    static class MemoryBlock implements Block {

        private final Location location;
        private Material type = Material.AIR;

        MemoryBlock(Location location) {
            this.location = location;
        }

        @Override
        public Material getType() {
            return type;
        }

        @Override
        public void setType(Material type) {
            this.type = type;
        }

        @Override
        public Location getLocation() {
            return location.clone();
        }
    }
}
