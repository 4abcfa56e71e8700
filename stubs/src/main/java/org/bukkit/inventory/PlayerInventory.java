// Stand-in for the Bukkit API (not the real one): a player's inventory, as the type ids of the items in it.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {
    private final List<Integer> contents = new ArrayList<>();

    /**
     * Hands out the live list, while Bukkit's getContents gives an array copy.
     */
    public List<Integer> getContents() {
        return contents;
    }

    public void clear() {
        contents.clear();
    }
}
