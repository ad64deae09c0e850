/*
 * Mixin accessor reading a CreativeModeTab's private display items generator, the callback the tab
 * uses to build its item list.
 */
package com.nordatra.terrastack.mixin;

import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the tab's display items generator. */
@Mixin(CreativeModeTab.class)
public interface CreativeModeTabAccessor {

    @Accessor("displayItemsGenerator")
    CreativeModeTab.DisplayItemsGenerator terrastack$getDisplayItemsGenerator();
}
