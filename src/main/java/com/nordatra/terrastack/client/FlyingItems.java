package com.nordatra.terrastack.client;

import com.nordatra.terrastack.FlyingItemsPayload;
import com.nordatra.terrastack.QuickStackConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Animación cliente de "items volando": el servidor envía cada envío junto al
 * punto de origen y este flujo vuela una copia del item por el aire hasta su
 * destino. Las copias son `ItemEntity` SOLO-LOCALES (IDs negativos): se colocan
 * por su posición cada tick y se retiran al llegar el tiempo de vuelo. Es
 * estrictamente cosmético.
 */
final class FlyingItems {
    /** Topes para no saturar el mundo cliente aunque llegue un lote grande. */
    private static final int MAX_ACTIVE = 64;
    /**
     * Flights in one batch start 2 ticks apart, so the fifth flight waits 8 ticks.
     */
    private static final int STAGGER_TICKS = 2;

    private static int nextId = -1_000_000;
    private static final List<Flight> ACTIVE = new ArrayList<>();

    private static Field itemPhysicField;
    private static boolean itemPhysicChecked;

    private FlyingItems() {
    }

    private static final class Flight {
        final Vec3 from;
        final Vec3 to;
        final ItemStack stack;
        final int duration;
        final double arc;
        int delay;
        int age;
        ItemEntity entity;

        Flight(Vec3 from, Vec3 to, ItemStack stack, int delay) {
            this.from = from;
            this.to = to;
            this.stack = stack;
            this.delay = delay;
            // Duration examples: dist 2 gives 8.6, truncated to 8. dist 5 gives 12.5, so 12 ticks.
            // dist 15 gives 25.5, capped at 20.
            double dist = from.distanceTo(to);
            // Vuelo corto: entre 8 y 20 ticks, crece algo con la distancia.
            this.duration = (int) Math.max(8, Math.min(20, 6 + dist * 1.3));
            // Arco proporcional: más alto cuanto más lejos, con un mínimo visible.
            this.arc = 0.6 + dist * 0.12;
        }

        Vec3 positionAt(double t) {
            // t runs from 0 to 1. sin(πt) is 0 at both ends, so the flight starts exactly at from
            // and ends at to, with the full arc height at t = 0.5.
            double e = t * t * (3.0 - 2.0 * t); // smoothstep: salida y llegada suaves
            Vec3 p = from.lerp(to, e);
            return p.add(0, Math.sin(Math.PI * t) * arc, 0);
        }
    }

    /** Arranca los vuelos de un lote recibido; respeta el tope de simultáneos. */
    static void start(FlyingItemsPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !QuickStackConfig.get().flyingItems) {
            return;
        }
        Vec3 origin = payload.origin();
        // Si el origen está a menos de 2 bloques del pecho del jugador, los
        // vuelos salen desde el pecho del avatar.
        if (mc.player != null && mc.player.position().distanceToSqr(origin.x,
                origin.y - mc.player.getBbHeight() * 0.55, origin.z) < 4.0) {
            // The test measures from the player's feet to the origin lowered by 0.55 of the
            // player's height. A squared distance under 4.0 means under 2 blocks.
            origin = new Vec3(mc.player.getX(),
                    mc.player.getY() + mc.player.getBbHeight() * 0.55,
                    mc.player.getZ());
        }
        int i = 0;
        for (FlyingItemsPayload.Flight f : payload.flights()) {
            // Flights beyond the cap are dropped, not queued.
            if (ACTIVE.size() >= MAX_ACTIVE) {
                break;
            }
            ACTIVE.add(new Flight(origin, f.target(), f.stack(), i * STAGGER_TICKS));
            i++;
        }
    }

    /**
     * Avanza todos los vuelos un tick: spawnea el item al iniciar su turno, lo
     * mueve a lo largo de su arco y lo retira con un pop sutil al llegar.
     */
    static void tick(Minecraft mc) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        ClientLevel level = mc.level;
        if (level == null) {
            ACTIVE.clear();
            return;
        }
        // While paused, neither delays nor ages advance.
        if (mc.isPaused()) {
            return;
        }
        Iterator<Flight> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Flight f = it.next();
            // Once the delay reaches 0, the flight spawns and takes its first step in that same
            // tick.
            if (f.delay > 0) {
                f.delay--;
                continue;
            }
            if (f.entity == null) {
                f.entity = spawn(level, f);
                if (f.entity == null) { // no se pudo crear la copia → abortar el vuelo
                    it.remove();
                    continue;
                }
            }
            // Drops the flight if its entity was removed elsewhere or the level changed.
            if (f.entity.level() != level || f.entity.isRemoved()) {
                it.remove();
                continue;
            }
            f.age++;
            // t is clamped so the last tick places the item exactly at to before it is removed.
            double t = Math.min(1.0, f.age / (double) f.duration);
            Vec3 p = f.positionAt(t);
            f.entity.setDeltaMovement(Vec3.ZERO);
            f.entity.setPos(p.x, p.y, p.z);

            if (f.age >= f.duration) {
                level.removeEntity(f.entity.getId(), Entity.RemovalReason.DISCARDED);
                level.playLocalSound(f.to.x, f.to.y, f.to.z, SoundEvents.ITEM_PICKUP,
                        SoundSource.PLAYERS, 0.15f, 1.4f + level.getRandom().nextFloat() * 0.4f, false);
                it.remove();
            }
        }
    }

    /** Retira todos los items voladores. */
    static void clear() {
        Minecraft mc = Minecraft.getInstance();
        for (Flight f : ACTIVE) {
            if (f.entity != null && mc.level != null && !f.entity.isRemoved()) {
                mc.level.removeEntity(f.entity.getId(), Entity.RemovalReason.DISCARDED);
            }
        }
        ACTIVE.clear();
    }

    /** Crea la entidad-copia local, lista para ser posicionada por su arco. */
    private static ItemEntity spawn(ClientLevel level, Flight f) {
        try {
            ItemEntity e = new ItemEntity(level, f.from.x, f.from.y, f.from.z, f.stack.copy(),
                    0, 0, 0);
            e.setId(nextId--);
            // nextId only decreases, so this fires only after it wraps past Integer.MIN_VALUE to a
            // large positive value.
            if (nextId > -1000) {
                nextId = -1_000_000; // recicla el rango de IDs negativos
            }
            e.setNoGravity(true);     // el arco es por posición, sin física
            e.noPhysics = true;       // atraviesa contenedores y bloques
            e.setNeverPickUp();
            e.setUnlimitedLifetime();
            e.setDeltaMovement(Vec3.ZERO);
            skipItemPhysicRenderer(e);
            level.addEntity(e);
            // Sincroniza prev/cur para que no "parpadee" desde el origen.
            e.setOldPosAndRot();
            return e;
        } catch (Throwable t) {
            // Any failure returns null, and the caller then drops the flight.
            return null; // cosmético: cualquier fallo cancela la animación
        }
    }

    // Si otro mod añade a ItemEntity el campo público skipPhysicRenderer, se activa
    // en las copias del vuelo para que no usen su renderizado propio.
    private static void skipItemPhysicRenderer(ItemEntity e) {
        // The reflective lookup runs once. After that, the cached field, or null, is reused.
        if (!itemPhysicChecked) {
            itemPhysicChecked = true;
            try {
                itemPhysicField = ItemEntity.class.getField("skipPhysicRenderer");
            } catch (Throwable ignored) {
                itemPhysicField = null;
            }
        }
        if (itemPhysicField != null) {
            try {
                itemPhysicField.setBoolean(e, true);
            } catch (Throwable ignored) {
            }
        }
    }
}
