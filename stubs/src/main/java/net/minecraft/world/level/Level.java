// Stand-in for Minecraft: a world's blocks, block entities and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace("overworld"));

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z) {}

    /** Every sound played, kept so a run can read them. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    private final Random random = new Random();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Random getRandom() {
        return random;
    }

    /** Inside the build height; the stand-in keeps every chunk loaded. */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= -64 && pos.getY() < 320;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the state; a new block gets a new block entity (or none), a changed state keeps it. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = states.put(pos, state);
        if (old == null || old.getBlock() != state.getBlock()) {
            BlockEntity be = state.getBlock().newBlockEntity(pos);
            if (be == null) {
                blockEntities.remove(pos);
            } else {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }
}
