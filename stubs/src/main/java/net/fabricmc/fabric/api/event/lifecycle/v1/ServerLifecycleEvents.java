// Stand-in for Fabric API: the server's start, data pack reload and stop events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric API also has SERVER_STARTING, SERVER_STOPPING and START_DATA_PACK_RELOAD; this stub lacks
 * them.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(ServerStarted.class);
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(EndDataPackReload.class);
    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(ServerStopped.class);

    private ServerLifecycleEvents() {}

    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, Object resourceManager, boolean success);
    }

    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
