package me.QuavoTra.SMP_Hardcore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TimersTest extends ServerSession {
    @Test
    void ironReviveCooldownGoesDownAMinuteFromTheStart() throws Exception {
        write("players.yml", "alice:\n  Flags: 0\n  Time: 30\nbob:\n  Flags: 0\n  Time: 0\n");

        start();

        await(() -> saved("players.yml").getInt("alice.Time") == 29);
        assertEquals(0, saved("players.yml").getInt("bob.Time"));
    }

    @Test
    void ghostSmokeKeepsGhostsFed() throws Exception {
        start();
        Player alice = join("Alice", 0, 0);
        Player bob = join("Bob", 20, 5);
        dieAndRespawn(bob);
        alice.setFoodLevel(5);
        bob.setFoodLevel(5);

        await(() -> bob.getFoodLevel() == 20);
        assertEquals(5, alice.getFoodLevel());
    }
}
