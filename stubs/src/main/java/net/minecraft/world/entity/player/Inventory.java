// Stand-in for Minecraft: a player's inventory, 0..8 the hotbar, 9..35 the main part, then armour and offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;

    public final Player player;
    private int selected;

    public Inventory(Player player) {
        super(INVENTORY_SIZE + 5);
        this.player = player;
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
                ItemStack held = getItem(i);
                if (pass == 0 && !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                    int amount = Math.min(getMaxStackSize(held) - held.getCount(), stack.getCount());
                    if (amount > 0) {
                        held.grow(amount);
                        stack.shrink(amount);
                    }
                } else if (pass == 1 && held.isEmpty()) {
                    setItem(i, stack.split(getMaxStackSize(stack)));
                }
            }
        }
        return stack.isEmpty();
    }
}
