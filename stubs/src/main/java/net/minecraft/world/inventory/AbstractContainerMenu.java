// Stand-in for Minecraft: an open menu, its slots and the stack on the cursor.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;

    protected void addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
    }

    /** The main inventory in three rows, then the hotbar below it. */
    protected void addInventorySlots(Inventory inventory, int left, int top) {
        for (int i = 9; i < Inventory.INVENTORY_SIZE; i++)
            addSlot(new Slot(inventory, i, left + (i % 9) * 18, top + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, left + i * 18, top + 58));
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public abstract boolean stillValid(Player player);

    /** Sends the slots that changed since the last call: the state id counts each sync. */
    public void broadcastChanges() {
        boolean changed = false;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), now)) {
                lastSlots.set(i, now.copy());
                changed = true;
            }
        }
        if (changed) stateId++;
    }

    public void removed(Player player) {
    }
}
