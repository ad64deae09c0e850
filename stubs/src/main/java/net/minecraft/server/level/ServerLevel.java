// Stand-in for Minecraft: a dimension on the server, its clock, players and block events.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ServerLevel extends Level {
    public record BlockEvent(BlockPos pos, Block block, int type, int data) {}

    /** Every block event sent to clients, such as a lid opening, kept so a run can read them. */
    public final List<BlockEvent> blockEvents = new ArrayList<>();
    final List<ServerPlayer> players = new ArrayList<>();
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        // Only the game time advances, whereas Minecraft's level tick also runs weather, blocks
        // and entities.
        gameTime++;
    }

    public List<ServerPlayer> players() {
        return List.copyOf(players);
    }

    public void blockEvent(BlockPos pos, Block block, int type, int data) {
        blockEvents.add(new BlockEvent(pos, block, type, data));
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Records the sound instead of sending it to nearby players; except, volume and pitch are
        // ignored.
        sounds.add(new PlayedSound(sound, source, x, y, z));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
}
