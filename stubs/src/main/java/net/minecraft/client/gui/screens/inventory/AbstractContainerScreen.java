// Stand-in for Minecraft: a screen showing a menu's slots, centred in the window.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu) {
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extract(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        hoveredSlot = slotAt(mouseX, mouseY);
        super.extract(graphics, mouseX, mouseY, delta);
    }

    /** The slot whose 16 px square, with a 1 px margin, holds the point. */
    private Slot slotAt(double x, double y) {
        for (Slot slot : menu.slots) {
            double sx = x - leftPos - slot.x;
            double sy = y - topPos - slot.y;
            if (sx >= -1 && sx < 17 && sy >= -1 && sy < 17) return slot;
        }
        return null;
    }

    /** A click that no widget takes swaps the slot's stack with the one on the cursor. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event) {
        if (super.mouseClicked(event)) return true;
        Slot slot = slotAt(event.x(), event.y());
        ItemStack carried = menu.getCarried();
        if (slot == null || !carried.isEmpty() && !slot.mayPlace(carried)) return false;
        menu.setCarried(slot.getItem());
        slot.set(carried);
        return true;
    }
}
