// Stand-in for Minecraft: the few vanilla items the example and the tests use, in registry order.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item COBBLESTONE = register("cobblestone", new BlockItem(Blocks.COBBLESTONE, new Item.Properties()));
    public static final Item DIRT = register("dirt", new BlockItem(Blocks.DIRT, new Item.Properties()));
    /**
     * This stub gives the shulker box item no container component, unlike Minecraft, which gives
     * it an empty one.
     */
    public static final Item SHULKER_BOX = register("shulker_box", new BlockItem(Blocks.SHULKER_BOX,
            new Item.Properties().stacksTo(1).tag(ItemTags.SHULKER_BOXES)));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)
            .component(DataComponents.TOOL, true).component(DataComponents.WEAPON, true).tag(ItemTags.PICKAXES)));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item(new Item.Properties().durability(64)));
    public static final Item BUNDLE = register("bundle", new Item(new Item.Properties().stacksTo(1)
            .component(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).tag(ItemTags.BUNDLES)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().durability(1561)
            .component(DataComponents.WEAPON, true).tag(ItemTags.SWORDS)));
    /**
     * A plain ProjectileWeaponItem in this stub, unlike Minecraft, where the bow is a BowItem.
     */
    public static final Item BOW = register("bow", new ProjectileWeaponItem(new Item.Properties().durability(384)));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties().tag(ItemTags.ARROWS)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(new Item.Properties()
            .durability(240).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.CHEST))));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().component(DataComponents.FOOD, true)));
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1)
            .component(DataComponents.POTION_CONTENTS, "minecraft:water")));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties().stacksTo(1)
            .component(DataComponents.RARITY, Rarity.UNCOMMON)
            .component(DataComponents.STORED_ENCHANTMENTS, "minecraft:mending")));

    private Items() {}

    public static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
    }
}
