// Stand-in for the Bukkit API (not the real one): the kinds of potion effect.
package org.bukkit.potion;

public enum PotionEffectType {
    FIRE_RESISTANCE
}
