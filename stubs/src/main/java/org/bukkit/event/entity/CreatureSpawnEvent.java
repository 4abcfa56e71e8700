// Stand-in for the Bukkit API (not the real one): a creature spawns, for a reason.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class CreatureSpawnEvent extends EntityEvent {
    public enum SpawnReason {
        NATURAL, CUSTOM
    }

    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(Entity entity, SpawnReason spawnReason) {
        super(entity);
        this.spawnReason = spawnReason;
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }
}
