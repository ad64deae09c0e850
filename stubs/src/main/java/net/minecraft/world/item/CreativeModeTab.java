// Stand-in for Minecraft: a tab of the creative inventory and the generator that lists its items.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.Registry;

public class CreativeModeTab {
    public enum Type {
        CATEGORY, INVENTORY, HOTBAR, SEARCH
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(Item item) {
            accept(new ItemStack(item));
        }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public record ItemDisplayParameters(Set<String> enabledFeatures, boolean hasPermissions, Registry<Item> holders) {}

    private final Type type;
    // Private, as in the game: the mod reaches it through its accessor mixin.
    private final DisplayItemsGenerator displayItemsGenerator;

    public CreativeModeTab(Type type, DisplayItemsGenerator displayItemsGenerator) {
        this.type = type;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    public Type getType() {
        return type;
    }
}
