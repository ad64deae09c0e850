// Stand-in for Minecraft: the screen of a chest-like container, one row of 18 px per 9 slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu) {
        super(menu);
        imageHeight = 114 + menu.getRowCount() * 18;
    }
}
