/*
 * Mod entry point that loads the configuration and registers the two client-to-server payloads and
 * the server-to-client flight payload. Each receiver queues its work on the server before acting.
 * Quick-stack requests go through handle, which drops spectators and dead players, applies a
 * per-player cooldown and dispatches by action. Bundle requests only check spectator and alive
 * state and have no cooldown. Lifecycle hooks tick the chest animation, rebuild the creative
 * ordering on start and after datapack reloads, clear both on stop, and drop a player's cooldown
 * entry on disconnect.
 */
package com.nordatra.terrastack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TerraStack implements ModInitializer {
    public static final String MOD_ID = "terrastack";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Una acción cada 5 ticks (¼ s) por jugador. */
    private static final long COOLDOWN_TICKS = 5;
    /**
     * Game time of each player's last accepted quick-stack request, keyed by UUID and removed on
     * disconnect.
     */
    private static final Map<UUID, Long> LAST_USE = new HashMap<>();

    @Override
    public void onInitialize() {
        // Carga la configuración.
        QuickStackConfig.load();
        PayloadTypeRegistry.serverboundPlay().register(QuickStackPayload.TYPE, QuickStackPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(BundleActionPayload.TYPE, BundleActionPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(FlyingItemsPayload.TYPE, FlyingItemsPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(QuickStackPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // execute queues the handling as a task on the server.
            context.server().execute(() -> handle(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(BundleActionPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            context.server().execute(() -> {
                if (!player.isSpectator() && player.isAlive()) BundleActions.handle(player, payload);
            });
        });
        // La animación de los cofres de quick stack.
        ServerTickEvents.END_SERVER_TICK.register(ChestAnimator::tick);
        // El orden del menú creativo: al arrancar el mundo y al recargar datapacks.
        ServerLifecycleEvents.SERVER_STARTED.register(ItemSorter::buildCreativeOrder);
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) ->
                ItemSorter.buildCreativeOrder(server));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            ChestAnimator.clear();
            ItemSorter.clearCreativeOrder();
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                LAST_USE.remove(handler.player.getUUID()));
        LOGGER.info("Terra Stack cargado");
    }

    private static void handle(ServerPlayer player, QuickStackPayload payload) {
        if (player.isSpectator() || !player.isAlive()) {
            return;
        }
        long now = player.level().getGameTime();
        Long last = LAST_USE.get(player.getUUID());
        // Rejected requests leave the stamp unchanged, so repeated requests do not extend the
        // wait. Example: last 100 rejects now 103 (3 < 5) but accepts now 105. A stored time later
        // than now does not block.
        if (last != null && now >= last && now - last < COOLDOWN_TICKS) {
            return;
        }
        LAST_USE.put(player.getUUID(), now);
        // Copied into a set for quick lookups; duplicate indices collapse.
        Set<Integer> locked = new HashSet<>(payload.lockedSlots());
        // Se despacha por acción; una acción desconocida cae en el apilado clásico.
        switch (payload.action()) {
            case QuickStackPayload.INTO_OPEN -> ContainerActions.stackIntoOpen(player, locked);
            // Sorting the open container ignores locked slots.
            case QuickStackPayload.SORT_OPEN -> ContainerActions.sortOpen(player);
            case QuickStackPayload.SORT_INVENTORY -> ContainerActions.sortInventory(player, locked);
            default -> QuickStackLogic.quickStack(player, locked);
        }
    }
}
