/*
 * Builds a menu item in steps: start makes the stack and takes its meta once, name and lore write
 * colour-translated text into that meta, data sets the damage value on the stack itself, and build
 * writes the meta back and returns the same stack each time.
 */
package str.playerwarps.gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import str.playerwarps.util.Utils;

/**
 * Builds a menu item; the name and lore have their & colour codes translated.
 */
public class ItemBuilder {

    private final ItemStack item;
    /**
     * Kept apart from the stack, so name and lore changes reach the item only when build copies
     * this meta back.
     */
    private final ItemMeta meta;

    private ItemBuilder(Material type) {
        item = new ItemStack(type);
        meta = item.getItemMeta();
    }

    public static ItemBuilder start(Material type) {
        return new ItemBuilder(type);
    }

    public ItemBuilder data(short data) {
        item.setDurability(data);
        return this;
    }

    public ItemBuilder name(String name) {
        meta.setDisplayName(Utils.replace(name));
        return this;
    }

    public ItemBuilder lore(List<String> lore) {
        List<String> lines = new ArrayList<String>();
        for (String line : lore) {
            lines.add(Utils.replace(line));
        }
        meta.setLore(lines);
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
