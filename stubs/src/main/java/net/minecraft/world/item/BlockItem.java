// Stand-in for Minecraft: an item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public boolean canFitInsideContainerItems() {
        return !(block instanceof ShulkerBoxBlock);
    }
}
