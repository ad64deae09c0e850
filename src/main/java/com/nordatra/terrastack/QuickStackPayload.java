package com.nordatra.terrastack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Pedido de apilado con sus parámetros. El cliente manda los slots bloqueados
 * (como mucho {@code MAX_SLOTS}).
 * <p>{@code action} indica la acción pedida:
 * <ul>
 *   <li>0 = stack nearby (comportamiento clásico)</li>
 *   <li>1 = stack into open container (mete sin los slots bloqueados)</li>
 *   <li>2 = sort open container (ordena el contenedor abierto)</li>
 *   <li>3 = sort inventory (ordena el inventario del jugador)</li>
 * </ul>
 */
public record QuickStackPayload(int action, List<Integer> lockedSlots) implements CustomPacketPayload {

    /**
     * Action codes travel as the first varint. Values outside 0..3 still decode and are left to
     * the receiver.
     */
    public static final int NEARBY = 0;
    public static final int INTO_OPEN = 1;
    public static final int SORT_OPEN = 2;
    public static final int SORT_INVENTORY = 3;

    public static final CustomPacketPayload.Type<QuickStackPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath(TerraStack.MOD_ID, "quick_stack"));

    /**
     * Caps the slot list in both directions. 64 is above the 36 inventory slots quickStack scans.
     */
    private static final int MAX_SLOTS = 64;

    public static final StreamCodec<RegistryFriendlyByteBuf, QuickStackPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        // Field order must match the reader: action, count, then slots.
                        buf.writeVarInt(payload.action());
                        // Entries beyond MAX_SLOTS are dropped, not sent.
                        int n = Math.min(payload.lockedSlots().size(), MAX_SLOTS);
                        buf.writeVarInt(n);
                        for (int i = 0; i < n; i++) buf.writeVarInt(payload.lockedSlots().get(i));
                    },
                    buf -> {
                        int action = buf.readVarInt();
                        // The incoming count is capped as well, so a large value cannot grow the
                        // list past 64 entries.
                        int n = Math.min(buf.readVarInt(), MAX_SLOTS);
                        List<Integer> slots = new ArrayList<>(n);
                        for (int i = 0; i < n; i++) slots.add(buf.readVarInt());
                        return new QuickStackPayload(action, slots);
                    });

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
