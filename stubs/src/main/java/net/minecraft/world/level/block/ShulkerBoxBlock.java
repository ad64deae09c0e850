// Stand-in for Minecraft: the shulker box block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock() {
        super(false, ShulkerBoxBlockEntity::new);
    }
}
