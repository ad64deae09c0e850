// Stand-in for Minecraft: what a bundle holds.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public record BundleContents(List<ItemStackTemplate> items) {
    public static final BundleContents EMPTY = new BundleContents(List.of());

    public BundleContents {
        items = List.copyOf(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** Fresh stacks, so changing them leaves the bundle as it is. */
    public Stream<ItemStack> itemCopyStream() {
        return items.stream().map(ItemStackTemplate::create);
    }
}
