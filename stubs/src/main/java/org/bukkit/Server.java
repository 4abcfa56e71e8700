// Stand-in for the Minecraft server (CraftBukkit), not the real one: its worlds, online players, plug-in loading,
// events and commands, and the calls with which the example host or a test plays a session on it.
package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Logger log = Logger.getLogger("Minecraft");
    private final File pluginsFolder;
    private final List<World> worlds = List.of(new World("world", World.Environment.NORMAL),
            new World("world_nether", World.Environment.NETHER), new World("world_the_end", World.Environment.THE_END));
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager(scheduler);
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /** Loads the plug-in whose plugin.yml the class loader holds, as a server loads a jar in plugins/. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        YamlConfiguration description = new YamlConfiguration();
        description.loadFromString(new String(loader.getResourceAsStream("plugin.yml").readAllBytes(),
                StandardCharsets.UTF_8));
        // No commands section throws here; Bukkit loads such a plug-in.
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name, new PluginCommand(name, description.getString("commands." + name + ".usage")));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getConstructor().newInstance();
        plugin.initialize(this, new File(pluginsFolder, description.getString("name")), loader);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        log.info("Enabling " + plugin.getDataFolder().getName());
        // An exception from onEnable reaches the caller; Bukkit logs it instead.
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        log.info("Disabling " + plugin.getDataFolder().getName());
        // Only onDisable runs; Bukkit also cancels the plug-in's tasks and unregisters its
        // listeners.
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public boolean isPrimaryThread() {
        return scheduler.isPrimaryThread();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        // Case-sensitive; CraftBukkit ignores case.
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    public synchronized Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    /** The online player of that name or, failing that, the one whose name starts with it and is the shortest. */
    public synchronized Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        return exact != null ? exact : players.values().stream()
                .filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase()))
                .min(Comparator.comparingInt(player -> player.getName().length())).orElse(null);
    }

    public synchronized Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    /** A player logs in at the spawn of the main world and, unless a listener refuses them, joins. */
    public Player join(String name) {
        Player player = new Player(name, worlds.get(0).getSpawnLocation());
        PlayerLoginEvent login = pluginManager.callEvent(new PlayerLoginEvent(player));
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            player.kickPlayer(login.getKickMessage());
            return player;
        }
        synchronized (this) {
            players.put(name.toLowerCase(), player);
        }
        log.info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Takes an entity out of the server; a player so leaves the game. */
    public synchronized void removeEntity(Entity entity) {
        players.values().remove(entity);
    }

    public void kill(Player player) {
        log.info(player.getName() + " died at " + player.getLocation());
        pluginManager.callEvent(new PlayerDeathEvent(player));
    }

    /** A dead player respawns, at the main world's spawn unless a listener moves it. */
    public void respawn(Player player) {
        PlayerRespawnEvent respawn = pluginManager.callEvent(new PlayerRespawnEvent(player,
                worlds.get(0).getSpawnLocation()));
        player.teleport(respawn.getRespawnLocation());
    }

    public void chat(Player player, String message) {
        // Only a cancel is heeded; CraftBukkit sends the event's message, format and recipients.
        if (!pluginManager.callEvent(new PlayerChatEvent(player, message)).isCancelled()) {
            for (Player other : getOnlinePlayers()) {
                other.sendMessage("<" + player.getName() + "> " + message);
            }
        }
    }

    /** A player puts a sign post on the block and writes its lines. */
    public void placeSign(Player player, Block block, String... lines) {
        String[] signLines = {"", "", "", ""};
        System.arraycopy(lines, 0, signLines, 0, lines.length);
        block.setTypeId(Material.SIGN_POST.getId());
        SignChangeEvent change = pluginManager.callEvent(new SignChangeEvent(block, player, signLines));
        if (!change.isCancelled() && block.getState() instanceof Sign sign) {
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, change.getLine(i));
            }
            sign.update();
        }
    }

    /** A player breaks the block, unless a listener cancels it. */
    public boolean breakBlock(Player player, Block block) {
        boolean broken = !pluginManager.callEvent(new BlockBreakEvent(block, player)).isCancelled();
        if (broken) {
            block.setTypeId(Material.AIR.getId());
        }
        return broken;
    }

    /** Runs a command line (without its slash) for a player or the console; a command not handled gets its usage. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        // No executor counts as unhandled; Bukkit then runs the owning plug-in's onCommand.
        boolean handled = command.getExecutor() != null && scheduler.onMainThread(() -> command.getExecutor()
                .onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)));
        if (!handled) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return handled;
    }
}
