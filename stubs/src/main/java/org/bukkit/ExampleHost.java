// Stand-in for a Minecraft server's start (not CraftBukkit): the example host. It loads the plug-in jar named
// on the command line as a server loads one from plugins/, enables it, plays one short session and prints what
// the players are told, then disables the plug-in and exits.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ExampleHost {
    public static void main(String[] args) throws Exception {
        System.setErr(System.out);
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("plugins"));
        JavaPlugin plugin = server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                ExampleHost.class.getClassLoader()));
        server.enablePlugin(plugin);
        World world = server.getWorlds().get(0);

        System.out.println("> Alice and Bob join");
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        System.out.println("> Bob walks off and dies");
        bob.teleport(new Location(world, 20, 64, 5));
        server.kill(bob);
        server.respawn(bob);
        System.out.println("> Bob is at " + bob.getLocation() + ", in " + bob.getGameMode() + " mode; Alice "
                + (alice.canSee(bob) ? "sees" : "does not see") + " him");
        System.out.println("> Bob chats, then haunts Alice");
        server.chat(bob, "Boo!");
        server.dispatchCommand(bob, "haunt Alice");
        System.out.println("> Alice puts a gold block down and a revive sign for Bob on it");
        world.getBlockAt(5, 64, 5).setTypeId(Material.GOLD_BLOCK.getId());
        server.placeSign(alice, world.getBlockAt(5, 65, 5), "[Revive]", "Bob");
        System.out.println("> Bob is at " + bob.getLocation() + ", in " + bob.getGameMode() + " mode; Alice "
                + (alice.canSee(bob) ? "sees" : "does not see") + " him");
        server.chat(bob, "Thanks, Alice!");

        server.disablePlugin(plugin);
        System.exit(0);
    }
}
