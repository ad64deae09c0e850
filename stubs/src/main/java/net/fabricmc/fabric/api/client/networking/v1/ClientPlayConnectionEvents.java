// Stand-in for Fabric API: the event when the client's connection ends.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>(Disconnect.class);

    private ClientPlayConnectionEvents() {}

    public interface Disconnect {
        void onPlayDisconnect(Object handler, Minecraft client);
    }
}
