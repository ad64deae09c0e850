// Stand-in for Minecraft: the shulker box screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.ChestMenu;

public class ShulkerBoxScreen extends AbstractContainerScreen<ChestMenu> {
    public ShulkerBoxScreen(ChestMenu menu) {
        super(menu);
        imageHeight = 167;
    }
}
