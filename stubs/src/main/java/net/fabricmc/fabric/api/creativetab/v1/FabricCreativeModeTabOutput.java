// Stand-in for Fabric API: the output a creative tab's items are listed into.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class FabricCreativeModeTabOutput implements CreativeModeTab.Output {
    private final List<ItemStack> displayStacks;
    private final List<ItemStack> searchTabStacks;

    public FabricCreativeModeTabOutput(CreativeModeTab.ItemDisplayParameters parameters,
                                       List<ItemStack> displayStacks, List<ItemStack> searchTabStacks) {
        this.displayStacks = displayStacks;
        this.searchTabStacks = searchTabStacks;
    }

    /** Shown in the tab and found by the search tab. */
    @Override
    public void accept(ItemStack stack) {
        displayStacks.add(stack);
        searchTabStacks.add(stack);
    }
}
