// Stand-in for Minecraft: the item data components the mod and the stand-in items use. Components
// that only mark a kind of item carry Boolean.TRUE; potions and enchantments carry their id.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<Rarity> RARITY = new DataComponentType<>("rarity");
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");
    /**
     * In Minecraft, TOOL, WEAPON and FOOD carry records of tool rules, weapon stats and food
     * values rather than a flag.
     */
    public static final DataComponentType<Boolean> TOOL = new DataComponentType<>("tool");
    public static final DataComponentType<Boolean> WEAPON = new DataComponentType<>("weapon");
    public static final DataComponentType<Boolean> PIERCING_WEAPON = new DataComponentType<>("piercing_weapon");
    public static final DataComponentType<Boolean> KINETIC_WEAPON = new DataComponentType<>("kinetic_weapon");
    public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>("equippable");
    public static final DataComponentType<Boolean> GLIDER = new DataComponentType<>("glider");
    public static final DataComponentType<Boolean> BLOCKS_ATTACKS = new DataComponentType<>("blocks_attacks");
    /**
     * In Minecraft these carry full potion contents and enchantments with their levels, not one id
     * string.
     */
    public static final DataComponentType<String> POTION_CONTENTS = new DataComponentType<>("potion_contents");
    public static final DataComponentType<String> STORED_ENCHANTMENTS = new DataComponentType<>("stored_enchantments");
    public static final DataComponentType<Boolean> FOOD = new DataComponentType<>("food");
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = new DataComponentType<>("bundle_contents");

    private DataComponents() {}
}
