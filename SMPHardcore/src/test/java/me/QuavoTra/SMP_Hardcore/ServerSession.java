/*
 * Base for the plug-in tests. Before each test the plug-in's data folder under target/test-plugins
 * is emptied, start() builds a fresh server, and after the test the plug-in is disabled. Helpers
 * read the shipped resources, write and read files in the data folder, place players at height 64,
 * and check messages and positions.
 */
package me.QuavoTra.SMP_Hardcore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** A stand-in server with the plug-in loaded from its plugin.yml and enabled, as a server runs it. */
abstract class ServerSession {
    /**
     * DATA assumes plugin.yml names the plug-in SMP_Hardcore, because Server.loadPlugin puts the
     * data folder at plugins folder/name.
     */
    static final File PLUGINS = new File("target/test-plugins");
    static final File DATA = new File(PLUGINS, "SMP_Hardcore");

    Server server;
    JavaPlugin plugin;
    World world;

    @BeforeEach
    void wipeDataFolder() throws IOException {
        if (DATA.exists()) {
            // Reverse order puts every path after its children, so each folder is already empty
            // when it is deleted. DATA itself, which Files.walk includes, goes last.
            try (Stream<Path> paths = Files.walk(DATA.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @AfterEach
    void stop() {
        // plugin is null before the first start and after a test disables it itself, so no plug-in
        // is disabled twice.
        if (plugin != null) {
            server.disablePlugin(plugin);
        }
    }

    /** Starts (or restarts) the server; each "Key: value" replaces that line of the shipped config.yml. */
    void start(String... settings) throws Exception {
        // The previous plug-in is disabled before a restart, so only one is enabled at a time; the
        // data folder is kept.
        stop();
        if (settings.length > 0) {
            String config = shipped("config.yml");
            for (String setting : settings) {
                // (?m) makes ^ and $ match at each line. For example, "Can_Ghost_Talk: false"
                // replaces the whole line that starts with "Can_Ghost_Talk:".
                config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting);
            }
            // With no settings nothing is written, leaving the plug-in to write its own
            // config.yml, as EnableTest checks.
            write("config.yml", config);
        }
        // The Server constructor also registers itself with Bukkit.setServer, so static Bukkit
        // calls reach this server.
        server = new Server(PLUGINS);
        plugin = server.loadPlugin(getClass().getClassLoader());
        server.enablePlugin(plugin);
        // The first world in Server's list is the normal world, "world", where the tests play.
        world = server.getWorlds().get(0);
    }

    static String shipped(String resource) throws IOException {
        return new String(ServerSession.class.getClassLoader().getResourceAsStream(resource).readAllBytes(),
                StandardCharsets.UTF_8);
    }

    static void write(String dataFile, String contents) throws IOException {
        // The folder may not exist yet when a file is written before start, as TimersTest does
        // with players.yml.
        DATA.mkdirs();
        Files.writeString(new File(DATA, dataFile).toPath(), contents);
    }

    /** A data file as the plug-in saved it. */
    static YamlConfiguration saved(String dataFile) throws IOException {
        // Reads from disk on each call, so it shows only what the plug-in has saved.
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(new File(DATA, dataFile));
        return yaml;
    }

    Player join(String name, double x, double z) {
        Player player = server.join(name);
        // y 64 is the height the tests expect players and grave signs at.
        player.teleport(new Location(world, x, 64, z));
        return player;
    }

    /** The player dies where they stand and respawns. */
    void dieAndRespawn(Player player) {
        server.kill(player);
        server.respawn(player);
    }

    static boolean told(Player player, String text) {
        // Strips colour codes and matches a substring of any message received, so "Revived" also
        // matches longer messages.
        return player.getMessages().stream().anyMatch(message -> ChatColor.stripColor(message).contains(text));
    }

    /** Waits up to 3 s for a condition that another thread (a task of the plug-in) brings about. */
    static void await(Callable<Boolean> condition) throws InterruptedException {
        // Up to 60 polls 50 ms apart make the 3 s; the assert checks one last time after the final
        // sleep.
        for (int i = 0; i < 60 && !holds(condition); i++) {
            Thread.sleep(50);
        }
        assertTrue(holds(condition));
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    static void assertAt(Player player, double x, double y, double z) {
        Location location = player.getLocation();
        // Coordinates are compared exactly, and a failure shows the actual location.
        assertTrue(location.getX() == x && location.getY() == y && location.getZ() == z, "at " + location);
    }
}
