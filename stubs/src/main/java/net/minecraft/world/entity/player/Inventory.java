// Stand-in for Minecraft: a player's inventory, 0..8 the hotbar, 9..35 the main part, then armour and offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;

    public final Player player;
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE + 5];
    private int selected;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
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
    }

    @Override
    public void setChanged() {
        timesChanged++;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        selected = slot;
    }

    /**
     * Puts the stack into the main inventory, topping up equal stacks first, then empty slots;
     * the stack keeps what did not fit.
     */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
                ItemStack held = items[i];
                if (pass == 0 && !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                    int amount = Math.min(getMaxStackSize(held) - held.getCount(), stack.getCount());
                    if (amount > 0) {
                        held.grow(amount);
                        stack.shrink(amount);
                    }
                } else if (pass == 1 && held.isEmpty()) {
                    items[i] = stack.split(getMaxStackSize(stack));
                }
            }
        }
        setChanged();
        return stack.isEmpty();
    }
}
