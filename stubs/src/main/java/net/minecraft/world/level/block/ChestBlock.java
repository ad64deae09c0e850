// Stand-in for Minecraft: the chest block, which joins a neighbour into a double chest.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block {
    public static final Property<ChestType> TYPE = new Property<>("type", ChestType.SINGLE);
    public static final Property<Direction> FACING = new Property<>("facing", Direction.NORTH);

    public ChestBlock() {
        super(false, ChestBlockEntity::new, TYPE, FACING);
    }

    /** A solid block right above keeps the lid shut. */
    public static boolean isChestBlockedAt(Level level, BlockPos pos) {
        return level.getBlockState(pos.relative(Direction.UP)).getBlock().solid;
    }

    /** The left half's partner lies clockwise of its facing, the right half's counter-clockwise. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }
}
