/*
 * Checks the plug-in's repeating tasks: the iron-revive cooldown kept by Timers, and a ghost task
 * that refills a ghost's food. It also checks that disabling the plug-in stops the refilling.
 */
package me.QuavoTra.SMP_Hardcore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class TimersTest extends ServerSession {
    @Test
    void ironReviveCooldownGoesDownAMinuteFromTheStart() throws Exception {
        // Written before start so the plug-in loads these values. Alice's 30 should drop, and
        // Bob's 0 stays 0 because Timers lowers only values above 0.
        write("players.yml", "alice:\n  Flags: 0\n  Time: 30\nbob:\n  Flags: 0\n  Time: 0\n");

        start();

        // await allows 3 s, so the first decrement must come soon after start.
        await(() -> saved("players.yml").getInt("alice.Time") == 29);
        assertEquals(0, saved("players.yml").getInt("bob.Time"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"Ghost_Smoke_Per_Tick: 1", "Ghost_Smoke_Per_Tick: 2000"})
    void ghostSmokeKeepsGhostsFed(String rate) throws Exception {
        start(rate);
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        dieAndRespawn(bob);
        alice.setFoodLevel(5);
        bob.setFoodLevel(5);

        await(() -> bob.getFoodLevel() == 20);
        // Living Alice is not fed.
        assertEquals(5, alice.getFoodLevel());
    }

    @Test
    void disablingThePluginStopsItsTimers() throws Exception {
        start("Ghost_Smoke_Per_Tick: 20");
        Player bob = join("Bob", 20, 5);
        dieAndRespawn(bob);
        // Disabled here, so plugin is nulled to keep stop from disabling it again; the first sleep
        // comes before the food is lowered.
        server.disablePlugin(plugin);
        plugin = null;
        Thread.sleep(100);
        bob.setFoodLevel(5);

        // If a task still ran, Bob's food would likely climb back from 5 during this wait.
        Thread.sleep(300);
        assertEquals(5, bob.getFoodLevel());
    }
}
