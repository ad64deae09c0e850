package com.nordatra.terrastack;

import com.nordatra.terrastack.mixin.CreativeModeTabAccessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.equipment.Equippable;

/** Clasificación y orden de ítems estilo Terraria: armas → munición → herramientas → armadura → misc → bloques. */
public final class ItemSorter {

    private ItemSorter() {}

    /** Las categorías se comparan por su posición en la enumeración, de menor a mayor. */
    public enum Category {
        /**
         * Sort order is the declaration order: moving a constant changes how inventories are
         * sorted.
         */
        WEAPON,
        AMMO,
        TOOL,
        ARMOR,
        ACCESSORY,  // accesorios de mods (Artifacts, Trinkets, Accessories)
        STORAGE,
        MAGIC,      // pociones y libros encantados
        FOOD,
        MATERIAL,   // el resto de objetos (pepitas, barras, cristales...)
        BLOCK       // ítems que colocan un bloque
    }

    /**
     * Checks run in a fixed order and the first match wins. A damageable piece of armour is ARMOR,
     * not TOOL, because the armour check comes before isDamageableItem.
     */
    public static Category categoryOf(ItemStack stack) {
        // Un ítem con componente de herramienta que también pega
        // se sigue clasificando como herramienta.
        boolean isTool = stack.has(DataComponents.TOOL)
                || stack.is(ItemTags.PICKAXES) || stack.is(ItemTags.AXES)
                || stack.is(ItemTags.SHOVELS) || stack.is(ItemTags.HOES);

        // Armas: espadas, lanzas, proyectiles y modos de combate avanzados
        if (stack.is(ItemTags.SWORDS)
                || stack.is(ItemTags.SPEARS)
                || stack.getItem() instanceof ProjectileWeaponItem
                || stack.has(DataComponents.PIERCING_WEAPON)
                || stack.has(DataComponents.KINETIC_WEAPON)
                || (stack.has(DataComponents.WEAPON) && !isTool)) {
            return Category.WEAPON;
        }

        // Munición
        if (stack.is(ItemTags.ARROWS)) {
            return Category.AMMO;
        }

        // Herramientas y utensilios
        if (isTool) {
            return Category.TOOL;
        }

        // Armadura, elytra y escudos
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if ((equippable != null && equippable.slot().isArmor())
                || stack.has(DataComponents.GLIDER) || stack.has(DataComponents.BLOCKS_ATTACKS)) {
            return Category.ARMOR;
        }

        // Accesorios de las principales mods de equipables
        if (isAccessory(stack)) {
            return Category.ACCESSORY;
        }

        // El resto de ítems con durabilidad cuenta como herramienta. Va tras armadura
        // y accesorios.
        if (stack.isDamageableItem()) {
            return Category.TOOL;
        }

        // Almacenamiento portable
        if (stack.is(ItemTags.BUNDLES) || stack.is(ItemTags.SHULKER_BOXES)) {
            return Category.STORAGE;
        }

        // Pociones y libros encantados
        if (stack.has(DataComponents.POTION_CONTENTS) || stack.has(DataComponents.STORED_ENCHANTMENTS)) {
            return Category.MAGIC;
        }

        // Comida
        if (stack.has(DataComponents.FOOD)) {
            return Category.FOOD;
        }

        // Resto de objetos; solo lo que se puede colocar como bloque va al final, así que
        // un ítem desconocido de un mod no acaba entre los bloques de construcción.
        if (stack.getItem() instanceof BlockItem) {
            return Category.BLOCK;
        }
        return Category.MATERIAL;
    }

    /**
     * Accesorios de mods: cualquier ítem no colocable de Artifacts, o con algún tag de
     * Trinkets o Accessories.
     */
    private static boolean isAccessory(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id != null && "artifacts".equals(id.getNamespace()) && !(stack.getItem() instanceof BlockItem)) {
            return true;
        }
        // Ítems con tags de Trinkets o Accessories.
        return stack.typeHolder().tags().anyMatch(tag -> {
            String ns = tag.location().getNamespace();
            return ns.equals("trinkets") || ns.equals("accessories");
        });
    }

    // Orden del inventario creativo por ítem; los que no aparecen en él usan el orden
    // del registro como respaldo.
    private static volatile Map<Item, Integer> creativeOrder = Map.of();

    /** Captura el orden de los ítems en las pestañas del inventario creativo. */
    public static void buildCreativeOrder(MinecraftServer server) {
        // Filled in a fresh map and published with one write, so readers of the volatile field see
        // either the old map or the finished new one, never one half built.
        Map<Item, Integer> order = new HashMap<>();
        try {
            CreativeModeTab.ItemDisplayParameters params = new CreativeModeTab.ItemDisplayParameters(
                    server.getWorldData().enabledFeatures(), true, server.registryAccess());

            int index = 0;
            // The index runs across tabs in tab order; the first appearance wins, so an item shown
            // in several tabs keeps its position from the first one.
            for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
                // Tabs of any other type are skipped.
                if (tab.getType() != CreativeModeTab.Type.CATEGORY) {
                    continue; // solo pestañas de categoría
                }

                List<ItemStack> display = new ArrayList<>();
                // Solo se usa la lista visible; la de búsqueda se descarta.
                FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput(params, display, new ArrayList<>());

                // Generador propio de la pestaña.
                try {
                    ((CreativeModeTabAccessor) tab).terrastack$getDisplayItemsGenerator().accept(params, output);
                } catch (Throwable ignored) {
                    // Se sigue con lo que añadan los eventos de Fabric.
                }

                // Eventos de Fabric con los que los mods añaden ítems a las pestañas.
                try {
                    BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).ifPresent(key ->
                            CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output));
                    CreativeModeTabEvents.MODIFY_OUTPUT_ALL.invoker().modifyOutput(tab, output);
                } catch (Throwable ignored) {
                }

                for (ItemStack stack : display) {
                    if (!stack.isEmpty() && !order.containsKey(stack.getItem())) {
                        order.put(stack.getItem(), index++);
                    }
                }
            }
        } catch (Throwable t) {
            // Whatever was indexed before the failure is still published; the rest fall back to
            // registry order.
            TerraStack.LOGGER.warn("No se pudo calcular el orden del creativo; se usa el orden del registro", t);
        }
        creativeOrder = order;
        TerraStack.LOGGER.info("Terra Stack: orden de ítems calculado ({} ítems)", order.size());
    }

    /** Olvida el orden capturado. */
    public static void clearCreativeOrder() {
        creativeOrder = Map.of();
    }

    private static int creativeIndex(ItemStack stack) {
        Integer idx = creativeOrder.get(stack.getItem());
        // Items missing from the creative order sort after all those in it, by registry id.
        // Example: id 42 gives 1_000_042. This holds while creative indices stay below 1,000,000.
        return idx != null ? idx : 1_000_000 + BuiltInRegistries.ITEM.getId(stack.getItem());
    }

    /**
     * Keys in order: category, rarity highest first, creative position, display name, larger count
     * first, less damage first.
     */
    public static final Comparator<ItemStack> COMPARATOR =
            Comparator.comparingInt((ItemStack stack) -> categoryOf(stack).ordinal())
                    .thenComparing(Comparator.<ItemStack>comparingInt(stack -> stack.getRarity().ordinal()).reversed())
                    .thenComparingInt(ItemSorter::creativeIndex)
                    .thenComparing(stack -> stack.getHoverName().getString())
                    .thenComparing(Comparator.comparingInt(ItemStack::getCount).reversed())
                    .thenComparingInt(ItemStack::getDamageValue);

    /**
     * Fusiona las copias que quepan en un apilado de su misma clase y ordena
     * el resultado con {@link #COMPARATOR}.
     *
     * @param maxSize tope de apilado de cada ítem fusionado.
     */
    public static List<ItemStack> mergeAndSort(List<ItemStack> items, ToIntFunction<ItemStack> maxSize) {
        // Each stack is copied, so the input is left unchanged. Copies are poured into earlier
        // entries with the same item and components up to maxSize; the rest starts a new entry.
        // Example: max 64, stacks of 50 and 30 give 64 and 16.
        List<ItemStack> merged = new ArrayList<>();
        for (ItemStack stack : items) {
            if (stack.isEmpty()) continue;
            ItemStack remaining = stack.copy();
            for (ItemStack m : merged) {
                if (remaining.isEmpty()) break;
                if (ItemStack.isSameItemSameComponents(m, remaining)) {
                    // If m is already at or above its cap, space is 0 or negative and nothing
                    // moves.
                    int space = maxSize.applyAsInt(m) - m.getCount();
                    if (space > 0) {
                        int amount = Math.min(space, remaining.getCount());
                        m.grow(amount);
                        remaining.shrink(amount);
                    }
                }
            }
            if (!remaining.isEmpty()) merged.add(remaining);
        }
        merged.sort(COMPARATOR);
        return merged;
    }
}
