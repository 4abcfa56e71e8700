/*
 * Drives the haunt, smprevive and test commands through the server's dispatchCommand and checks
 * what each tells the sender and does to players and the world. Each test calls start(), places
 * players with join(name, x, z) at height 64 and turns them into ghosts with dieAndRespawn, so the
 * commands act on players that the plug-in has just recorded as dead.
 */
package me.QuavoTra.SMP_Hardcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerSession {
    @Test
    void hauntTakesAGhostToALivingPlayer() throws Exception {
        start();
        Player alice = join("Alice", 30, 30);
        Player bob = join("Bob", 20, 5);
        dieAndRespawn(bob);

        // The argument is lower-case 'alice', so the test expects the plug-in to find Alice
        // regardless of case.
        server.dispatchCommand(bob, "haunt alice");
        // Bob lands on Alice's square, at the height of 64 that join gives every player.
        assertAt(bob, 30, 64, 30);
        assertTrue(told(bob, "Haunting Alice!"));
        assertTrue(told(alice, "Bob Is Haunting You!"));

        // Bob is moved back to his own spot so the next steps can show that living Alice stays at
        // 30, 64, 30 and Bob gets no haunting notice.
        bob.teleport(new Location(world, 20, 64, 5));
        server.dispatchCommand(alice, "haunt Bob");
        assertAt(alice, 30, 64, 30);
        assertFalse(told(bob, "Alice Is Haunting You!"));

        // An unknown name and a missing argument each get their own message.
        server.dispatchCommand(bob, "haunt Nobody");
        assertTrue(told(bob, "Player Is Not Online!"));
        server.dispatchCommand(bob, "haunt");
        assertTrue(told(bob, "Incorrect Usage: /haunt [playersname]"));
        // told takes a Player, so the console's reply is read from its own message list.
        server.dispatchCommand(server.getConsoleSender(), "haunt Alice");
        assertTrue(server.getConsoleSender().getMessages().contains("this command can only be run by a player"));
    }

    @Test
    void smpreviveRevivesForTheConsoleAndOps() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        dieAndRespawn(bob);

        // Alice is neither op nor console, so the flag stays at 1, the value a death writes.
        server.dispatchCommand(alice, "smprevive Bob");
        assertEquals(1, saved("players.yml").getInt("bob.Flags"));

        // The console revives Bob: the flag drops to 0, Bob is told and Alice can see him again.
        server.dispatchCommand(server.getConsoleSender(), "smprevive Bob");
        assertEquals(0, saved("players.yml").getInt("bob.Flags"));
        assertTrue(told(bob, "YOU HAVE BEEN REVIVED BY THE CONSOLE!"));
        assertTrue(alice.canSee(bob));

        dieAndRespawn(bob);
        // As an op, Alice's own command now clears the flag.
        alice.setOp(true);
        server.dispatchCommand(alice, "smprevive Bob");
        assertEquals(0, saved("players.yml").getInt("bob.Flags"));

        dieAndRespawn(bob);
        // Bob leaves and Bobby joins. Server.getPlayer would match "Bob" to Bobby by prefix, so
        // this checks that the saved bob entry is cleared and Bobby is sent no revive message.
        bob.remove();
        Player bobby = join("Bobby", 30, 5);
        server.dispatchCommand(server.getConsoleSender(), "smprevive Bob");
        assertEquals(0, saved("players.yml").getInt("bob.Flags"));
        assertFalse(told(bobby, "REVIVED"));

        server.dispatchCommand(server.getConsoleSender(), "smprevive");
        assertTrue(server.getConsoleSender().getMessages().contains("Incorrect Usage: /smprevive [playersname]"));
    }

    @Test
    void testBuildsTheIronRowWhenFacingBetween0And100() throws Exception {
        start();
        Player alice = server.join("Alice");
        // Alice's yaw of 45 lies between 0 and 100 and Bob's 180 does not, so only Alice should
        // get a row.
        alice.teleport(new Location(world, 10, 64, 10, 45));
        Player bob = server.join("Bob");
        bob.teleport(new Location(world, 20, 64, 20, 180));

        server.dispatchCommand(alice, "test");
        server.dispatchCommand(bob, "test");

        assertTrue(told(alice, "Yaw: 45.0"));
        // Expects iron one below Alice's feet, at y 63 along her z of 10, for x from 3 to 10.
        // There should also be one block at 3, 69, 10, while the ground under Bob at 20, 63, 20
        // stays air.
        for (int x = 3; x <= 10; x++) {
            assertEquals(Material.IRON_BLOCK, world.getBlockAt(x, 63, 10).getType(), "x " + x);
        }
        assertEquals(Material.IRON_BLOCK, world.getBlockAt(3, 69, 10).getType());
        assertEquals(Material.AIR, world.getBlockAt(20, 63, 20).getType());
    }
}
