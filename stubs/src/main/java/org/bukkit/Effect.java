// Stand-in for the Bukkit API (not the real one): visual effects a world plays.
package org.bukkit;

public enum Effect {
    SMOKE
}
