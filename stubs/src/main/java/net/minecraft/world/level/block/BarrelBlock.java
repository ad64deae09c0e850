// Stand-in for Minecraft: the barrel block, with its OPEN state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

public class BarrelBlock extends Block {
    public static final Property<Boolean> OPEN = new Property<>("open", false);

    public BarrelBlock() {
        super(true, BarrelBlockEntity::new, OPEN);
    }
}
