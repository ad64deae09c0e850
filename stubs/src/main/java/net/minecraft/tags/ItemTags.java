// Stand-in for Minecraft: the item tags the mod checks.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SWORDS = bind("swords");
    public static final TagKey<Item> SPEARS = bind("spears");
    public static final TagKey<Item> PICKAXES = bind("pickaxes");
    public static final TagKey<Item> AXES = bind("axes");
    public static final TagKey<Item> SHOVELS = bind("shovels");
    public static final TagKey<Item> HOES = bind("hoes");
    public static final TagKey<Item> ARROWS = bind("arrows");
    public static final TagKey<Item> BUNDLES = bind("bundles");
    public static final TagKey<Item> SHULKER_BOXES = bind("shulker_boxes");

    private ItemTags() {}

    /**
     * The key holds no registry, unlike Minecraft's TagKey, which also records that it is an item
     * tag.
     */
    private static TagKey<Item> bind(String path) {
        return new TagKey<>(Identifier.withDefaultNamespace(path));
    }
}
