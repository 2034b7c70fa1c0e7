/*
 * Drives the PlatePorter plug-in through the in-memory server stub: each test starts a server on a
 * temporary folder, joins an op who faces a stone plate, sends plateporter commands, then checks
 * what was printed, what plugins/PlatePorter/config.yml holds and whether stepping on the plate
 * teleports. System.out is captured, and said() returns and clears what was printed since its last
 * call, so each assertion sees only the output of the steps just before it.
 */
package me.RENVOMEX.PlatePorter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlatePorterTest {

    /**
     * Location.toString of the spot set in createAndLink: the constructor there takes yaw 90 then
     * pitch 30, while toString prints pitch before yaw.
     */
    static final String DESTINATION = "Location{world=nether,x=10.5,y=70.0,z=-4.5,pitch=30.0,yaw=90.0}";
    static final String USAGE = "Usage: /plateporter create|link|remove <plate>\n";

    @TempDir
    File folder;
    Server server;
    Player op;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** The op looks at a stone plate three blocks ahead. */
    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        server = new Server(folder, "world", "nether");
        server.enable();
        // The op spawns at 0.5, 64, 0.5 facing +z, so the look from eye height 65.62 first meets a
        // non-air block at (0, 65, 3), the block plate() returns.
        op = server.join("op", true);
        plate().setType(Material.STONE_PLATE);
    }

    Block plate() { return Bukkit.getWorld("world").getBlockAt(0, 65, 3); }

    String said() {
        String said = out.toString();
        out.reset();
        return said;
    }

    void command(String args) { server.dispatch(op, "plateporter " + args); }

    void createAndLink() {
        command("create home");
        // No plate is under this spot, so the move fires nothing, and link then saves where the op
        // now stands.
        server.move(op, new Location(Bukkit.getWorld("nether"), 10.5, 70, -4.5, 90, 30));
        command("link home");
        said();
    }

    /**
     * Standing at the plate's centre floors to block (0, 65, 3), which fires the plate event; the
     * returned location equals DESTINATION only if the plug-in teleported the player.
     */
    String step(Player player) {
        server.move(player, new Location(Bukkit.getWorld("world"), 0.5, 65, 3.5));
        return player.getLocation().toString();
    }

    Object saved(String path) {
        // Reads the file afresh, so only what was saved shows; an empty path gives the whole
        // plates.home section, or null once it is removed.
        return FileConfiguration.load(new File(folder, "plugins/PlatePorter/config.yml")).get("plates.home" + path);
    }

    @Test
    void enableRebuildsTheIndexFromTheSavedConfig() throws Exception {
        createAndLink();
        server.disable();
        // A new Server and plug-in instance see only the saved file, so the teleport comes from
        // what onEnable read back from it.
        start();
        assertEquals(DESTINATION, step(op));
    }

    @Test
    void createSavesThePlateLookedAtWithoutIndexingIt() {
        plate().setType(Material.WOOD_PLATE);
        command("create home");
        assertFalse(said().contains(USAGE));
        assertEquals("{x=0, y=65, z=3, world=world}", saved(".plate").toString());
        step(op);
        assertEquals("", said());

        command("create home");
        assertEquals("[op] §ehome§c already exists.\n[op] " + USAGE, said());
        plate().setType(Material.STONE);
        command("create other");
        assertEquals("[op] §ePlease look at a plate.\n[op] " + USAGE, said());
    }

    @Test
    void linkSavesTheDestination() {
        createAndLink();
        assertEquals("{x=10.5, y=70.0, z=-4.5, yaw=90.0, pitch=30.0, world=nether}", saved(".location").toString());
        command("link nowhere");
        assertEquals("[op] §enowhere§c does not exist.\n[op] " + USAGE, said());
    }

    @Test
    void steppingTeleportsOpsAndPlayersWithThePlatePermission() {
        createAndLink();
        assertEquals(DESTINATION, step(op));
        Player guest = server.join("guest", false);
        assertNotEquals(DESTINATION, step(guest));
        guest.permissions.add("plateporter.interact.home");
        assertEquals(DESTINATION, step(guest));
    }

    @Test
    void removeDeletesThePlate() {
        createAndLink();
        command("remove home");
        assertNull(saved(""));
        said();
        step(op);
        assertEquals("", said());
        command("remove home");
        assertEquals("[op] §ehome§c does not exist.\n[op] " + USAGE, said());
    }

    @Test
    void onlyAdminsAndOpsBreakARegisteredPlate() {
        Player guest = server.join("guest", false);
        command("create home");
        // The plate is created but not linked, so a guest can still break it.
        server.breakBlock(guest, 0, 65, 3);
        assertEquals(Material.AIR, plate().getType());

        plate().setType(Material.STONE_PLATE);
        command("link home");
        said();
        server.breakBlock(guest, 0, 65, 3);
        assertEquals("[guest] §cYou can not remove that block.\n", said());
        assertEquals(Material.STONE_PLATE, plate().getType());

        guest.permissions.add("plateporter.admin");
        server.breakBlock(guest, 0, 65, 3);
        assertNull(saved(""));
        plate().setType(Material.STONE_PLATE);
        said();
        step(op);
        assertEquals("", said());
    }

    @Test
    void otherCallsGetTheirAnswer() {
        server.dispatch(server.console, "plateporter create home");
        assertEquals("You can not do this.\n" + USAGE, said());
        server.dispatch(server.join("guest", false), "plateporter create home");
        assertEquals("[guest] §cYou do not have permission to do this.\n[guest] " + USAGE, said());
        command("create");
        // String.split drops a trailing empty piece, so two lines ending in "a plate." followed by
        // the usage line give 3.
        assertEquals(3, said().split("a plate.\n").length);
        command("rename home");
        assertEquals("[op] " + USAGE, said());
    }
}
