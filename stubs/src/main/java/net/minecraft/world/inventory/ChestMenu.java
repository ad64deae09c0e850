// Stand-in for Minecraft: the menu of a container block (chest, double chest, barrel, shulker
// box): its rows of slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(Inventory inventory, Container container) {
        this.container = container;
        this.rows = container.getContainerSize() / 9;
        for (int i = 0; i < container.getContainerSize(); i++)
            addSlot(new Slot(container, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        addInventorySlots(inventory, 8, 103 + (rows - 4) * 18);
        container.startOpen(inventory.player);
    }

    public int getRowCount() {
        return rows;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        container.stopOpen(player);
    }
}
