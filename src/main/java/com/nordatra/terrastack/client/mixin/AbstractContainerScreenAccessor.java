/*
 * Mixin accessor giving read access to AbstractContainerScreen's private position, image size and
 * hovered slot fields; the terrastack$ prefix keeps these generated methods from clashing with
 * other mods' members.
 */
package com.nordatra.terrastack.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the layout the button positioning needs. */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {

    @Accessor("leftPos")
    int terrastack$getLeftPos();

    @Accessor("topPos")
    int terrastack$getTopPos();

    @Accessor("imageWidth")
    int terrastack$getImageWidth();

    @Accessor("imageHeight")
    int terrastack$getImageHeight();

    @Accessor("hoveredSlot")
    Slot terrastack$getHoveredSlot();
}
