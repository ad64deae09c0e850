// Stand-in for Minecraft: the server. Start, tick, data pack reload and stop each fire their
// Fabric event; tasks handed to execute run at once, on the caller's thread.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    public record WorldData(Set<String> enabledFeatures) {}

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final WorldData worldData = new WorldData(Set.of("minecraft:vanilla"));

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public Registry<Item> registryAccess() {
        return BuiltInRegistries.ITEM;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** One tick: every level's clock advances, then the end-of-tick listeners run. */
    public void tick() {
        levels.values().forEach(ServerLevel::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void reloadResources() {
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, null, true);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
