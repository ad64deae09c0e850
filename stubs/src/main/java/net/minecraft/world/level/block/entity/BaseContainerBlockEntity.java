// Stand-in for Minecraft: a block entity holding items, which players open.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items;
    protected final List<Player> openers = new ArrayList<>();
    /** The name an item held in the main hand must have to open it; null when unlocked. */
    public String lockKey;

    protected BaseContainerBlockEntity(BlockPos pos, int size) {
        super(pos);
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        setChanged();
    }

    public boolean canOpen(Player player) {
        if (lockKey == null || player.isSpectator()) return true;
        ItemStack held = player.getInventory().getItem(player.getInventory().getSelectedSlot());
        return !held.isEmpty() && lockKey.equals(held.getHoverName().getString());
    }

    /** Only while it is still in place and the player within 8 blocks of it. */
    @Override
    public boolean stillValid(Player player) {
        BlockPos pos = getBlockPos();
        return level.getBlockEntity(pos) == this
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64;
    }

    @Override
    public void startOpen(Player player) {
        openers.add(player);
    }

    @Override
    public void stopOpen(Player player) {
        openers.remove(player);
    }
}
