package com.nordatra.terrastack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Anima la apertura de cofres, barriles y cajas de shulker y programa su cierre pasado
 * un tiempo; el cierre lo ejecuta {@link #tick(MinecraftServer)}.
 */
public final class ChestAnimator {

    /** Cuánto se mantiene el cofre abierto, en ticks. */
    private static final int OPEN_TICKS = 34;

    /** Un cofre concreto en una dimensión concreta. */
    private record Key(ResourceKey<Level> dimension, BlockPos pos) {}

    /** Cierres pendientes, por tick absoluto de servidor. */
    private static final Map<Key, Long> PENDING_CLOSE = new HashMap<>();

    private ChestAnimator() {}

    /**
     * Abre el contenedor con animación, si nadie más lo tiene abierto, y programa su cierre.
     *
     * @param extraTicks ticks extra antes de cerrar.
     */
    public static void open(ServerLevel level, BaseContainerBlockEntity be, int extraTicks) {
        BlockPos pos = be.getBlockPos();
        // The dimension is part of the key, so equal coordinates in different dimensions are
        // separate entries.
        Key key = new Key(level.dimension(), pos);
        // Si ya hay un cierre pendiente, solo se retrasa cuando hace falta.
        long closeAt = level.getGameTime() + OPEN_TICKS + extraTicks;
        // A pending close is only pushed later, never earlier. Example: pending 1000, new closeAt
        // 990, it stays 1000.
        Long pending = PENDING_CLOSE.get(key);
        if (pending != null) {
            PENDING_CLOSE.put(key, Math.max(pending, closeAt));
            return;
        }

        // Si alguien más lo tiene abierto, su cierre normal se encarga.
        if (viewerCount(level, be) > 0) {
            return;
        }

        BlockState state = be.getBlockState();
        if (be instanceof ChestBlockEntity) {
            // Event 1 with a count of 1, the same event close() later sends with the real count.
            level.blockEvent(pos, state.getBlock(), 1, 1);
            playSound(level, pos, SoundEvents.CHEST_OPEN);
        } else if (be instanceof BarrelBlockEntity) {
            // El barril no tiene lid con animación: abre como cuando lo usa un jugador.
            if (state.hasProperty(BarrelBlock.OPEN) && !state.getValue(BarrelBlock.OPEN)) {
                // Flag 3 updates neighbours and sends the change to clients.
                level.setBlock(pos, state.setValue(BarrelBlock.OPEN, true), 3);
            }
            playSound(level, pos, SoundEvents.BARREL_OPEN);
        } else if (be instanceof ShulkerBoxBlockEntity) {
            level.blockEvent(pos, state.getBlock(), 1, 1);
            playSound(level, pos, SoundEvents.SHULKER_BOX_OPEN);
        } else {
            return; // no es un contenedor animable: no se programa nada
        }

        // Only animated containers are scheduled, so tick() only sees those.
        PENDING_CLOSE.put(key, closeAt);
    }

    /** Cierra los cofres cuyo tiempo se ha cumplido. */
    public static void tick(MinecraftServer server) {
        // Nothing pending: avoids creating an iterator every tick.
        if (PENDING_CLOSE.isEmpty()) {
            return;
        }
        // An explicit iterator lets entries be removed during the walk; removing through the map
        // inside a for-each would throw ConcurrentModificationException.
        Iterator<Map.Entry<Key, Long>> it = PENDING_CLOSE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Key, Long> entry = it.next();
            ServerLevel level = server.getLevel(entry.getKey().dimension());
            if (level == null) {
                it.remove(); // la dimensión ya no existe
                continue;
            }
            // Compared against that dimension's own game time, the clock closeAt was computed
            // from.
            if (level.getGameTime() < entry.getValue()) {
                continue;
            }
            // Removed before close(), so a container in an unloaded chunk is dropped, not retried.
            it.remove();
            close(level, entry.getKey().pos());
        }
    }

    /** Olvida todo lo pendiente. */
    public static void clear() {
        PENDING_CLOSE.clear();
    }

    /**
     * Viewers are counted again: if someone still has it open, their count is sent and no close
     * sound plays.
     */
    private static void close(ServerLevel level, BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return;
        }
        // Vuelve a leer el bloque: pudo cambiar mientras tanto.
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof BaseContainerBlockEntity container)) {
            return;
        }
        BlockState state = be.getBlockState();
        int viewers = viewerCount(level, container);
        if (be instanceof ChestBlockEntity) {
            // Se usa el mayor entre los menús abiertos y el conteo vanilla.
            int real = Math.max(viewers, ChestBlockEntity.getOpenCount(level, pos));
            // Sends the real count, so a chest a player still has open stays open.
            level.blockEvent(pos, state.getBlock(), 1, real);
            if (real == 0) {
                playSound(level, pos, SoundEvents.CHEST_CLOSE);
            }
        } else if (be instanceof BarrelBlockEntity barrel) {
            // Closes only with no open menus and nobody in the barrel's own open list.
            if (viewers == 0 && barrel.getEntitiesWithContainerOpen().isEmpty()
                    && state.hasProperty(BarrelBlock.OPEN) && state.getValue(BarrelBlock.OPEN)) {
                level.setBlock(pos, state.setValue(BarrelBlock.OPEN, false), 3);
                playSound(level, pos, SoundEvents.BARREL_CLOSE);
            }
        } else if (be instanceof ShulkerBoxBlockEntity) {
            level.blockEvent(pos, state.getBlock(), 1, viewers);
            if (viewers == 0) {
                playSound(level, pos, SoundEvents.SHULKER_BOX_CLOSE);
            }
        }
    }

    /**
     * Jugadores con un menú abierto que incluye el contenedor dado, directamente o dentro
     * de un contenedor compuesto.
     */
    private static int viewerCount(ServerLevel level, Container container) {
        int count = 0;
        for (ServerPlayer player : level.players()) {
            // Players with only their own inventory open are skipped.
            if (player.containerMenu == player.inventoryMenu) {
                continue;
            }
            for (Slot slot : player.containerMenu.slots) {
                Container c = slot.container;
                // A double chest reaches the slot as a CompoundContainer, so each half is checked
                // with contains().
                if (c == container || (c instanceof CompoundContainer compound && compound.contains(container))) {
                    count++;
                    // Counts each player once, even though many slots point to the same container.
                    break;
                }
            }
        }
        return count;
    }

    private static void playSound(ServerLevel level, BlockPos pos, SoundEvent sound) {
        // Volume 0.5, pitch from 0.9 to 1.0.
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 0.5F, level.getRandom().nextFloat() * 0.1F + 0.9F);
    }
}
