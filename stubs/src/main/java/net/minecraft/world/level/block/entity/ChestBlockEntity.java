// Stand-in for Minecraft: a chest's 27 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ChestBlockEntity extends BaseContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos) {
        super(pos, 27);
    }

    /** How many players have the chest at pos open. */
    public static int getOpenCount(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof ChestBlockEntity chest ? chest.openers.size() : 0;
    }
}
