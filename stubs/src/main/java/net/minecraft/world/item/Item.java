// Stand-in for Minecraft: an item type with its default components and its tags.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Item {
    final Map<DataComponentType<?>, Object> components;
    private final Set<TagKey<Item>> tags;

    public Item(Properties properties) {
        components = Map.copyOf(properties.components);
        tags = Set.copyOf(properties.tags);
    }

    /** Whether the item may be stored inside a container item such as a shulker box. */
    public boolean canFitInsideContainerItems() {
        return true;
    }

    /** The tags the item is in; the item stands in for its own registry holder. */
    public Stream<TagKey<Item>> tags() {
        return tags.stream();
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(
                DataComponents.MAX_STACK_SIZE, 64, DataComponents.RARITY, Rarity.COMMON));
        final Set<TagKey<Item>> tags = new HashSet<>();

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int maxDamage) {
            return stacksTo(1).component(DataComponents.MAX_DAMAGE, maxDamage);
        }

        public Properties tag(TagKey<Item> tag) {
            tags.add(tag);
            return this;
        }
    }
}
