// Stand-in for Minecraft: the data a block keeps at its position, such as a chest's items.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected Level level;
    private final BlockPos pos;
    private boolean unsaved;

    protected BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public BlockState getBlockState() {
        return level.getBlockState(pos);
    }

    /** Marks it to be saved with its chunk. */
    public void setChanged() {
        unsaved = true;
    }
}
