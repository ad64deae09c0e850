// Stand-in for Minecraft: a barrel's 27 slots.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * Opening only adds the player to a list here; Minecraft's barrel also sets OPEN and plays a
 * sound.
 */
public class BarrelBlockEntity extends BaseContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos) {
        super(pos, 27);
    }

    public List<Player> getEntitiesWithContainerOpen() {
        return List.copyOf(openers);
    }
}
