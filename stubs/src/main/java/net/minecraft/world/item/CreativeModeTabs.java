// Stand-in for Minecraft: the creative tabs, in the game's order, listing the stand-in items.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class CreativeModeTabs {
    static {
        register("building_blocks", CreativeModeTab.Type.CATEGORY, Items.COBBLESTONE, Items.DIRT);
        register("functional_blocks", CreativeModeTab.Type.CATEGORY, Items.SHULKER_BOX);
        register("hotbar", CreativeModeTab.Type.HOTBAR);
        // The search tab lists every item in registry order.
        register("search", CreativeModeTab.Type.SEARCH, BuiltInRegistries.ITEM.stream().toArray(Item[]::new));
        register("tools_and_utilities", CreativeModeTab.Type.CATEGORY,
                Items.IRON_PICKAXE, Items.FLINT_AND_STEEL, Items.BUNDLE);
        register("combat", CreativeModeTab.Type.CATEGORY,
                Items.DIAMOND_SWORD, Items.BOW, Items.ARROW, Items.IRON_CHESTPLATE);
        register("food_and_drinks", CreativeModeTab.Type.CATEGORY, Items.BREAD, Items.POTION);
        register("ingredients", CreativeModeTab.Type.CATEGORY, Items.DIAMOND, Items.IRON_INGOT, Items.ENCHANTED_BOOK);
        register("inventory", CreativeModeTab.Type.INVENTORY);
    }

    private CreativeModeTabs() {}

    private static void register(String name, CreativeModeTab.Type type, Item... items) {
        BuiltInRegistries.CREATIVE_MODE_TAB.register(Identifier.withDefaultNamespace(name),
                new CreativeModeTab(type, (parameters, output) -> {
                    // Each generator outputs its fixed items and ignores the display parameters;
                    // the game's generators also check enabled features and permissions.
                    for (Item item : items) output.accept(item);
                }));
    }

    public static List<CreativeModeTab> allTabs() {
        return BuiltInRegistries.CREATIVE_MODE_TAB.stream().toList();
    }
}
