// Stand-in for Minecraft: the built-in registries the mod reads.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Identifier.withDefaultNamespace("item"));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB =
            new Registry<>(Identifier.withDefaultNamespace("creative_mode_tab"));

    private BuiltInRegistries() {}
}
