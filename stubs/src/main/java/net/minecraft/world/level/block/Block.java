// Stand-in for Minecraft: a block type, its properties and the block entity it carries, if any.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    /** A full block that conducts redstone, which keeps a chest below it shut. */
    public final boolean solid;
    private final Function<BlockPos, BlockEntity> blockEntity;
    private final BlockState defaultState;

    public Block(boolean solid, Function<BlockPos, BlockEntity> blockEntity, Property<?>... properties) {
        this.solid = solid;
        this.blockEntity = blockEntity;
        Map<Property<?>, Object> values = new HashMap<>();
        for (Property<?> property : properties) values.put(property, property.defaultValue());
        defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** A new block entity for this block at pos, or null when it has none. */
    public BlockEntity newBlockEntity(BlockPos pos) {
        return blockEntity == null ? null : blockEntity.apply(pos);
    }
}
