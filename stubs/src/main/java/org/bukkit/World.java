// Stand-in for the Bukkit API (not the real one): a world that keeps its blocks and prints its effects.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Location getSpawnLocation() {
        // Fixed at (0, 64, 0) here; Bukkit returns the world's own set spawn point.
        return new Location(this, 0, 64, 0);
    }

    public synchronized Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt((int) Math.floor(location.getX()), (int) Math.floor(location.getY()),
                (int) Math.floor(location.getZ()));
    }

    public void strikeLightningEffect(Location location) {
        System.out.println("  * lightning strikes at " + location);
    }

    public boolean createExplosion(Location location, float power) {
        // Only prints and returns true here; a Bukkit explosion breaks blocks.
        System.out.println("  * explosion of power " + power + " at " + location);
        return true;
    }

    public void playEffect(Location location, Effect effect, int data) {
        System.out.println("  * " + effect + " at " + location);
    }
}
