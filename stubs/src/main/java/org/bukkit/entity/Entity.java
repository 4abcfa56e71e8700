// Stand-in for the Bukkit API (not the real one): something in a world, such as a mob or a player.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Unlike Bukkit's Entity, this is a class and not an interface.
 */
public class Entity {
    private Location location;

    public Entity(Location location) {
        this.location = location.clone();
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always returns true here, while Bukkit's teleport can refuse and return false.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public void remove() {
        Bukkit.getServer().removeEntity(this);
    }
}
