/*
 * Carries a start point and a list of item flights for the client to animate. CODEC writes the
 * origin as three doubles, then a count, then each target and its stack. The decoder reads them
 * back in the same order. Both directions cap the count at MAX_FLIGHTS, so a longer list is cut
 * short when sent.
 */
package com.nordatra.terrastack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Ítems que el cliente muestra volando desde {@code origin} hacia cada destino.
 */
public record FlyingItemsPayload(Vec3 origin, List<Flight> flights) implements CustomPacketPayload {

    /** Un ítem en vuelo: adónde va y qué ítem es. */
    public record Flight(Vec3 target, ItemStack stack) {}

    /** Tope de vuelos por paquete. */
    public static final int MAX_FLIGHTS = 24;

    /**
     * Identifier that pairs this payload with its codec when the packet type is registered.
     */
    public static final CustomPacketPayload.Type<FlyingItemsPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("terrastack", "flying_items"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FlyingItemsPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        writeVec(buf, payload.origin());
                        // Example: 30 flights are passed in, so n=24 is written and the last 6 are
                        // never sent.
                        int n = Math.min(payload.flights().size(), MAX_FLIGHTS);
                        buf.writeVarInt(n);
                        for (int i = 0; i < n; i++) {
                            Flight f = payload.flights().get(i);
                            writeVec(buf, f.target());
                            // Stacks go through the vanilla item codec, so components travel with
                            // the item shown.
                            ItemStack.STREAM_CODEC.encode(buf, f.stack());
                        }
                    },
                    buf -> {
                        Vec3 origin = readVec(buf);
                        // Reading uses the same cap as writing, so the list capacity never exceeds
                        // MAX_FLIGHTS.
                        int n = Math.min(buf.readVarInt(), MAX_FLIGHTS);
                        List<Flight> flights = new ArrayList<>(n);
                        for (int i = 0; i < n; i++) {
                            Vec3 target = readVec(buf);
                            ItemStack stack = ItemStack.STREAM_CODEC.decode(buf);
                            flights.add(new Flight(target, stack));
                        }
                        return new FlyingItemsPayload(origin, flights);
                    });

    private static void writeVec(RegistryFriendlyByteBuf buf, Vec3 v) {
        // The order x, y, z must match readVec exactly, or the coordinates would be swapped on
        // arrival.
        buf.writeDouble(v.x);
        buf.writeDouble(v.y);
        buf.writeDouble(v.z);
    }

    private static Vec3 readVec(RegistryFriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
