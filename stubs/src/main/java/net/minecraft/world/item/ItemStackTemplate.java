// Stand-in for Minecraft: an immutable copy of a non-empty stack, as a bundle stores it.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public record ItemStackTemplate(Item item, int count, Map<DataComponentType<?>, Object> components) {
    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("empty stack");
        return new ItemStackTemplate(stack.getItem(), stack.getCount(), Map.copyOf(stack.patch()));
    }

    public ItemStack create() {
        ItemStack stack = new ItemStack(item, count);
        stack.patch().putAll(components);
        return stack;
    }
}
