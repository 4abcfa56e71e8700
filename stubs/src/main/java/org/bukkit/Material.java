// Stand-in for the Bukkit API (not the real one): the block types by their type ids.
package org.bukkit;

public enum Material {
    /**
     * Any other id gives null.
     */
    AIR(0), GOLD_BLOCK(41), IRON_BLOCK(42), SIGN_POST(63);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
