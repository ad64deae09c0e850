// Stand-in for Minecraft: what an item stack answers about its item.
package net.minecraft.world.item;

public interface ItemInstance {
    int getMaxStackSize();
}
