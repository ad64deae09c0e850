// Stand-in for Fabric API: the client's side of play networking (see ServerPlayNetworking).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** True while connected to a server that registered a receiver for the type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().connectedPlayer() != null && ServerPlayNetworking.hasReceiver(type);
    }

    public static void send(CustomPacketPayload payload) {
        ServerPlayer player = Minecraft.getInstance().connectedPlayer();
        if (player == null) throw new IllegalStateException("Not connected to a server");
        ServerPlayNetworking.receive(player, PayloadTypeRegistry.serverboundPlay().transfer(payload));
    }

    /** True when this client is connected as the player and registered a receiver for the type. */
    public static boolean receives(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().connectedPlayer() == player && RECEIVERS.containsKey(type);
    }

    /** A payload for the player arrives; it is dropped unless this client is connected as the player. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        var handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler != null && Minecraft.getInstance().connectedPlayer() == player)
            handler.receive(payload, new Context(Minecraft.getInstance()));
    }
}
