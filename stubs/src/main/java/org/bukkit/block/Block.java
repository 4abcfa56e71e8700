// Stand-in for the Bukkit API (not the real one): one block of a world, its type id and, for a sign, its lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private int typeId;
    String[] lines;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean setTypeId(int typeId) {
        this.typeId = typeId;
        // Only the sign post type gets lines here, so a wall sign gives no Sign state, unlike
        // Bukkit, which gives one.
        lines = typeId == Material.SIGN_POST.getId() ? new String[] {"", "", "", ""} : null;
        return true;
    }

    public Material getType() {
        return Material.getMaterial(typeId);
    }

    public BlockState getState() {
        return lines != null ? new Sign(this) : new BlockState(this);
    }

    public Block getRelative(BlockFace face, int distance) {
        return world.getBlockAt(x + face.getModX() * distance, y + face.getModY() * distance,
                z + face.getModZ() * distance);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
