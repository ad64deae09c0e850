package com.nordatra.terrastack;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Operación sobre el contenido guardado de un paquete (bundle), aplicada desde su panel
 * en inventario. {@code slot} localiza el ítem del paquete en su contenedor: un slot real
 * o, si {@code playerInventory} es {@code true}, directamente el índice en el inventario
 * del jugador.
 */
public record BundleActionPayload(int slot, boolean playerInventory, int action, int itemIndex)
        implements CustomPacketPayload {

    /**
     * Extract the whole entry at itemIndex; what doesn't fit in the inventory goes back to the
     * bundle.
     */
    public static final int TAKE_STACK = 0;
    /** Extraer una sola unidad del ítem indicado. */
    public static final int TAKE_ONE = 1;
    /**
     * Merge equal entries and reorder them; itemIndex is ignored.
     */
    public static final int SORT = 2;
    /** Extraer todo el contenido; lo que no cabe en el inventario vuelve al paquete. */
    public static final int TAKE_ALL = 3;

    public static final Type<BundleActionPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("terrastack", "bundle_action"));

    /**
     * Write order must match read order: slot, playerInventory, action, itemIndex. Values aren't
     * checked here; the handler range-checks slot and itemIndex and ignores unknown actions.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BundleActionPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeVarInt(p.slot());
                        buf.writeBoolean(p.playerInventory());
                        buf.writeVarInt(p.action());
                        buf.writeVarInt(p.itemIndex());
                    },
                    buf -> new BundleActionPayload(
                            buf.readVarInt(), buf.readBoolean(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
