// Stand-in for Bukkit's org.bukkit.potion.PotionEffectType.
package org.bukkit.potion;

public abstract class PotionEffectType {
}
