/*
 * Checks revive signs: a sign post whose first line is revive or [Revive] and whose second is a
 * player's name, placed on a gold or iron block in the normal world. A dead player who is online
 * is revived at once. For a dead player who is offline the flag becomes 2 and the revive happens
 * on their next join. For a living player the sign is stored in blocks.yml as a pre-rez block. An
 * iron revive adds a 30-minute cooldown.
 */
package me.QuavoTra.SMP_Hardcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class SignTest extends ServerSession {
    @Test
    void goldReviveSignRevivesAnOnlineGhostThereAndAnOfflineOneOnTheirNextJoin() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        Player carol = join("Carol", 30, 5);
        dieAndRespawn(bob);
        dieAndRespawn(carol);
        // Carol leaves while dead, so her revive later takes the offline path.
        carol.remove();

        world.getBlockAt(5, 64, 5).setTypeId(Material.GOLD_BLOCK.getId());
        // The bracketed, capitalised [Revive] must act like the plain revive used elsewhere.
        server.placeSign(alice, world.getBlockAt(5, 65, 5), "[Revive]", "Bob");

        assertEquals(0, saved("players.yml").getInt("bob.Flags"));
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        assertTrue(alice.canSee(bob));
        assertTrue(told(bob, "You Have Been Revived By: Alice!"));
        // Bob is moved to the gold block's square at 5, 64, 5, and both the sign and the block are
        // used up.
        assertAt(bob, 5, 64, 5);
        assertEquals(0, world.getBlockAt(5, 65, 5).getTypeId());
        assertEquals(0, world.getBlockAt(5, 64, 5).getTypeId());

        // Caroline's name starts with Carol, so Server.getPlayer would match her by prefix; the
        // test checks that she is neither told nor moved.
        Player caroline = join("Caroline", 40, 5);
        world.getBlockAt(9, 64, 9).setTypeId(Material.GOLD_BLOCK.getId());
        server.placeSign(alice, world.getBlockAt(9, 65, 9), "revive", "Carol");
        // Flag 2 marks a revive that waits for Carol's next join.
        assertEquals(2, saved("players.yml").getInt("carol.Flags"));
        assertFalse(told(caroline, "Revived"));
        assertAt(caroline, 40, 64, 5);
        Player rejoined = server.join("Carol");
        assertTrue(told(rejoined, "You Have Been Revived By: Alice!"));
        // On rejoin Carol is placed at 9, 66, 9, one block above the sign at 9, 65, 9.
        assertAt(rejoined, 9, 66, 9);
        assertEquals(0, saved("players.yml").getInt("carol.Flags"));
        assertEquals(GameMode.SURVIVAL, rejoined.getGameMode());
    }

    @Test
    void ironReviveSignRevivesAndStartsTheCooldown() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        dieAndRespawn(bob);
        world.getBlockAt(5, 64, 5).setTypeId(Material.IRON_BLOCK.getId());
        server.placeSign(alice, world.getBlockAt(5, 65, 5), "revive", "Bob");

        assertEquals(0, saved("players.yml").getInt("bob.Flags"));
        assertEquals(30, saved("players.yml").getInt("bob.Time"));
        assertTrue(told(bob, "You cannot be Revived With A Iron Block For 30 Minutes!"));

        // A second iron revive within the cooldown is refused: Alice is told, the flag stays 1 and
        // the iron block stays in place.
        dieAndRespawn(bob);
        world.getBlockAt(7, 64, 7).setTypeId(Material.IRON_BLOCK.getId());
        server.placeSign(alice, world.getBlockAt(7, 65, 7), "revive", "Bob");

        assertTrue(told(alice, "You Cant Revive That Player With A Iron Block For Another 30 Minutes!"));
        assertEquals(1, saved("players.yml").getInt("bob.Flags"));
        assertEquals(Material.IRON_BLOCK, world.getBlockAt(7, 64, 7).getType());

        // Carol has no cooldown, so a sign on the same iron block revives her while she is
        // offline, giving flag 2, and Caroline is left alone.
        Player carol = join("Carol", 30, 5);
        dieAndRespawn(carol);
        carol.remove();
        Player caroline = join("Caroline", 40, 5);
        server.placeSign(alice, world.getBlockAt(7, 65, 7), "revive", "Carol");
        assertEquals(2, saved("players.yml").getInt("carol.Flags"));
        assertFalse(told(caroline, "Revived"));
    }

    @Test
    void reviveSignForTheLivingIsAPreRezBlockUntilItIsBroken() throws Exception {
        start();
        join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        world.getBlockAt(5, 64, 5).setTypeId(Material.GOLD_BLOCK.getId());
        server.placeSign(bob, world.getBlockAt(5, 65, 5), "revive", "Alice");
        world.getBlockAt(7, 64, 7).setTypeId(Material.IRON_BLOCK.getId());
        server.placeSign(bob, world.getBlockAt(7, 65, 7), "revive", "Alice");

        assertTrue(told(bob, "Player Not Dead! Pre-Rez Block Added!"));
        // The sign's own position, 5, 65, 5 (not the block under it), is stored as parallel X, Y
        // and Z lists under alice.Gold; the iron sign goes under alice.Iron.
        assertEquals(List.of(5.0, 65.0, 5.0), List.of(saved("blocks.yml").getDoubleList("alice.Gold.X").get(0),
                saved("blocks.yml").getDoubleList("alice.Gold.Y").get(0),
                saved("blocks.yml").getDoubleList("alice.Gold.Z").get(0)));
        assertEquals(List.of(7.0), saved("blocks.yml").getDoubleList("alice.Iron.X"));

        // Breaking either sign removes it from the lists, and nothing is stored under bob, who
        // only placed them.
        server.breakBlock(bob, world.getBlockAt(5, 65, 5));
        server.breakBlock(bob, world.getBlockAt(7, 65, 7));

        assertTrue(told(bob, "You Have Just Deleted A Respawn Block! Owner: Alice"));
        assertTrue(saved("blocks.yml").getDoubleList("alice.Gold.X").isEmpty());
        assertTrue(saved("blocks.yml").getDoubleList("alice.Iron.X").isEmpty());
        assertNull(saved("blocks.yml").get("bob"));
    }

    @Test
    void signErrors() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        world.getBlockAt(5, 64, 5).setTypeId(Material.GOLD_BLOCK.getId());
        // An unknown name gets an error, and nothing is stored for it.
        server.placeSign(alice, world.getBlockAt(5, 65, 5), "revive", "Nobody");
        assertTrue(told(alice, "Name Does Not Exist!"));
        assertNull(saved("blocks.yml").get("nobody"));

        // The same kind of sign in world_nether is refused.
        World nether = server.getWorld("world_nether");
        nether.getBlockAt(5, 64, 5).setTypeId(Material.GOLD_BLOCK.getId());
        server.placeSign(alice, nether.getBlockAt(5, 65, 5), "revive", "Alice");
        assertTrue(told(alice, "You Can only Revive A Player In The Normal World!"));

        // Clearing the messages lets the next check show that the plain sign produced none.
        alice.getMessages().clear();
        world.getBlockAt(9, 64, 9).setTypeId(Material.GOLD_BLOCK.getId());
        // A sign whose first line is not a revive keyword is left alone: no message, and its text
        // is kept.
        server.placeSign(alice, world.getBlockAt(9, 65, 9), "Welcome", "Alice");
        assertTrue(alice.getMessages().isEmpty());
        assertEquals("Welcome", ((Sign) world.getBlockAt(9, 65, 9).getState()).getLine(0));
    }
}
