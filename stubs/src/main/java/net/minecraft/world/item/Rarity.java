// Stand-in for Minecraft: item rarity, lowest first.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
