// Stand-in for Minecraft: the menu of a player's own inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        addInventorySlots(inventory, 8, 84);
    }

    @Override
    public boolean stillValid(Player player) {
        return player.isAlive();
    }
}
