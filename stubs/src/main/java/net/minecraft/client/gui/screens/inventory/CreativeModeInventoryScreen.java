// Stand-in for Minecraft: the creative inventory, its item grid above the player's hotbar.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(player));
        imageWidth = 195;
        imageHeight = 136;
    }

    public static class ItemPickerMenu extends AbstractContainerMenu {
        /** The items the selected tab shows. */
        public final SimpleContainer grid = new SimpleContainer(45);

        ItemPickerMenu(Player player) {
            for (int i = 0; i < grid.getContainerSize(); i++)
                addSlot(new Slot(grid, i, 9 + (i % 9) * 18, 18 + (i / 9) * 18));
            for (int i = 0; i < 9; i++) addSlot(new Slot(player.getInventory(), i, 9 + i * 18, 112));
        }

        @Override
        public boolean stillValid(Player player) {
            // Minecraft's creative picker menu always stays valid, while this one stops being
            // valid once the player dies.
            return player.isAlive();
        }
    }
}
