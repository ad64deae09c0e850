// Stand-in for Minecraft: a block with the values of its properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block block, Map<Property<?>, Object> values) {
    public BlockState {
        values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!hasProperty(property)) throw new IllegalArgumentException(property.name() + " is not on " + block);
        return (T) values.get(property);
    }

    /**
     * Any value is accepted in this stub, unlike Minecraft, which throws for a value the property
     * does not allow.
     */
    public <T> BlockState setValue(Property<T> property, T value) {
        if (!hasProperty(property)) throw new IllegalArgumentException(property.name() + " is not on " + block);
        Map<Property<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }
}
