/*
 * Follows a player through the cycle the plug-in manages: first join, death, respawn as a ghost or
 * revival, and rejoin. Each test checks the saved players.yml and blocks.yml, game mode,
 * visibility and which events the plug-in cancels. The Flags value is 0 for a living player and 1
 * after a death, and settings such as Ghost_Mode_Enabled and Can_Ghost_Talk are switched per test
 * through start's arguments.
 */
package me.QuavoTra.SMP_Hardcore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class PlayerTest extends ServerSession {
    @Test
    void joinAddsNewPlayersAndKeepsGhostsHiddenFromTheLiving() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        assertTrue(told(alice, "First Time Logging In, User Added!"));
        assertEquals(0, saved("players.yml").getInt("alice.Flags"));
        dieAndRespawn(bob);

        // Server.join builds a new Player for the same name, so the ghost state must come from the
        // saved flag and not from the old object.
        bob.remove();
        Player ghost = server.join("Bob");
        assertTrue(told(ghost, "You Are A Ghost!"));
        assertEquals(GameMode.CREATIVE, ghost.getGameMode());
        // The red colour code before the name marks the ghost in the player list.
        assertEquals(ChatColor.RED + "Bob", ghost.getPlayerListName());
        assertFalse(alice.canSee(ghost));

        // Alice rejoins too, so this checks that a living player who joins after the ghost still
        // cannot see it.
        alice.remove();
        Player living = server.join("Alice");
        assertEquals(GameMode.SURVIVAL, living.getGameMode());
        assertFalse(living.canSee(ghost));
    }

    @Test
    void deadPlayerIsRefusedWithoutGhostMode() throws Exception {
        start("Ghost_Mode_Enabled: false");
        Player bob = join("Bob", 20, 5);
        server.kill(bob);
        bob.remove();

        // The login is refused. The kick message reaches the returned Player, but Server.join
        // never adds it to the online players, so getPlayer finds nobody.
        Player refused = server.join("Bob");

        assertTrue(told(refused, "Your Dead! Your Friend Must Revive You Before Re-Joining."));
        assertNull(server.getPlayer("Bob"));
    }

    @Test
    void deathFlagsThePlayerAndLeavesAGraveSign() throws Exception {
        start();
        Player bob = join("Bob", 20, 5);

        server.kill(bob);

        assertEquals(1, saved("players.yml").getInt("bob.Flags"));
        // The grave stands at Bob's feet, 20, 64, 5, and its four lines are read from top to
        // bottom.
        Sign grave = (Sign) world.getBlockAt(20, 64, 5).getState();
        assertArrayEquals(new String[] {"R.I.P", "", "Here Lies", "Bob"},
                new String[] {grave.getLine(0), grave.getLine(1), grave.getLine(2), grave.getLine(3)});
    }

    @Test
    void respawnMakesAGhostWhereThePlayerDied() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);

        dieAndRespawn(bob);

        // Bob comes back where he died, not at the world spawn that Server.respawn offers by
        // default.
        assertAt(bob, 20, 64, 5);
        assertEquals(GameMode.CREATIVE, bob.getGameMode());
        assertTrue(told(bob, "You Are A Ghost!"));
        assertFalse(alice.canSee(bob));
    }

    @Test
    void respawnUsesThePreRezSignsAndSkipsADisruptedOne() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        // Two pre-rez signs are set up for living Bob, one on iron and one on gold. The iron block
        // under the first is then cleared to air, which makes that sign the disrupted one.
        world.getBlockAt(5, 64, 5).setTypeId(Material.IRON_BLOCK.getId());
        server.placeSign(alice, world.getBlockAt(5, 65, 5), "revive", "Bob");
        world.getBlockAt(8, 64, 8).setTypeId(Material.GOLD_BLOCK.getId());
        server.placeSign(alice, world.getBlockAt(8, 65, 8), "revive", "Bob");
        world.getBlockAt(5, 64, 5).setTypeId(0);
        // An item in Bob's inventory that the revival is expected to empty.
        bob.getInventory().getContents().add(1);

        dieAndRespawn(bob);

        // The disrupted iron sign is reported and skipped, and the gold one revives Bob on the
        // spot with flag 0, in survival mode.
        assertTrue(told(bob, "Someone Disrupted Your Revive Block!"));
        assertTrue(told(bob, "You Have Been Revived Using A Golden Respawn Block!"));
        assertEquals(0, saved("players.yml").getInt("bob.Flags"));
        assertAt(bob, 20, 64, 5);
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        assertTrue(bob.getInventory().getContents().isEmpty());
        // The used gold sign and its block both become air, type id 0. Both of Bob's coordinate
        // lists in blocks.yml end up empty, the disrupted iron one included.
        assertEquals(0, world.getBlockAt(8, 65, 8).getTypeId());
        assertEquals(0, world.getBlockAt(8, 64, 8).getTypeId());
        assertTrue(saved("blocks.yml").getDoubleList("bob.Iron.X").isEmpty());
        assertTrue(saved("blocks.yml").getDoubleList("bob.Gold.X").isEmpty());
        // The fire-resistance effect arrives later from a plug-in task on another thread, so it is
        // polled with await.
        await(() -> bob.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE));
    }

    @Test
    void respawnOnAnIronPreRezSignStartsTheCooldown() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        world.getBlockAt(5, 64, 5).setTypeId(Material.IRON_BLOCK.getId());
        server.placeSign(alice, world.getBlockAt(5, 65, 5), "revive", "Bob");

        dieAndRespawn(bob);

        assertTrue(told(bob, "You Have Been Revived Using A Iron Respawn Block!"));
        assertEquals(0, saved("players.yml").getInt("bob.Flags"));
        // An iron revive writes a 30-minute cooldown to bob.Time, which Timers lowers by one on
        // each run while it is above 0.
        assertEquals(30, saved("players.yml").getInt("bob.Time"));
        assertEquals(0, world.getBlockAt(5, 64, 5).getTypeId());
        await(() -> bob.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE));
    }

    @Test
    void respawnKicksTheDeadWithoutGhostMode() throws Exception {
        start("Ghost_Mode_Enabled: false");
        Player bob = join("Bob", 20, 5);

        dieAndRespawn(bob);

        assertTrue(told(bob, "Your Dead!"));
        assertNull(server.getPlayer("Bob"));
    }

    @Test
    void ghostsCannotActHurtOrBeHurtAndCustomSpawnsAreCancelled() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        // A plain Entity serves as the mob for the damage, target and spawn events.
        Entity zombie = new Entity(new Location(world, 25, 64, 5));
        // While both are alive, damage between players is not cancelled, which gives a baseline
        // for the ghost checks that follow.
        assertFalse(call(new EntityDamageByEntityEvent(alice, bob)));
        dieAndRespawn(bob);

        // Each call returns whether the event ended up cancelled. Every action by the ghost Bob,
        // or aimed at him, must be.
        assertTrue(call(new PlayerInteractEvent(bob)));
        assertTrue(call(new PlayerPickupItemEvent(bob)));
        assertTrue(call(new PlayerDropItemEvent(bob)));
        assertTrue(call(new BlockPlaceEvent(world.getBlockAt(21, 64, 5), bob)));
        world.getBlockAt(21, 63, 5).setTypeId(Material.GOLD_BLOCK.getId());
        // breakBlock returns false when a listener cancels the break, so the gold block must
        // survive the ghost.
        assertFalse(server.breakBlock(bob, world.getBlockAt(21, 63, 5)));
        assertTrue(call(new EntityDamageEvent(bob)));
        assertTrue(call(new EntityDamageByEntityEvent(bob, zombie)));
        assertTrue(call(new EntityDamageByEntityEvent(zombie, bob)));
        assertTrue(call(new EntityTargetEvent(zombie, bob)));
        // The same kinds of event done by or aimed at living Alice go through.
        assertFalse(call(new EntityTargetEvent(zombie, alice)));
        assertFalse(call(new PlayerInteractEvent(alice)));
        // Spawns are judged by reason: CUSTOM ones are cancelled and NATURAL ones are not.
        assertTrue(call(new CreatureSpawnEvent(zombie, CreatureSpawnEvent.SpawnReason.CUSTOM)));
        assertFalse(call(new CreatureSpawnEvent(zombie, CreatureSpawnEvent.SpawnReason.NATURAL)));
    }

    @Test
    void chatIsGreenForTheLivingAndMarkedOrRefusedForGhosts() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        server.chat(alice, "hello");
        // The colour codes a (green) and 6 (gold) are expected around the living sender's name and
        // the colon.
        assertTrue(bob.getMessages().contains("\u00A7aAlice\u00A76: hello"));
        dieAndRespawn(bob);
        server.chat(bob, "boo");
        // told strips colour codes, so this matches the ghost marker and text whatever their
        // colours.
        assertTrue(told(alice, "[DEAD] Bob: boo"));

        // Restarting keeps the data folder, because wipeDataFolder runs only before each test, so
        // Bob rejoins still a ghost.
        start("Can_Ghost_Talk: false");
        alice = server.join("Alice");
        bob = server.join("Bob");
        server.chat(bob, "boo again");

        assertTrue(told(bob, "Ghosts Cant Talk!"));
        assertFalse(told(alice, "boo again"));
    }

    /**
     * The plug-in manager returns the same event it fired, so its cancelled state shows what the
     * listeners decided.
     */
    private boolean call(Event event) {
        return server.getPluginManager().callEvent(event).isCancelled();
    }
}
