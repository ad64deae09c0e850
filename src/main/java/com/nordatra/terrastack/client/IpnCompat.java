package com.nordatra.terrastack.client;

import com.nordatra.terrastack.TerraStack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Puente ligero a Inventory Profiles Next: lee sus slots BLOQUEADOS. Toda la
 * interacción es por reflexión, así que TerraStack compila y carga sin que IPN
 * exista; el acceso se hace solo si el mod está presente. Cualquier fallo
 * degrada a "sin slots bloqueados".
 */
final class IpnCompat {
    /**
     * Evaluated once, when the class is loaded.
     */
    private static final boolean LOADED =
            FabricLoader.getInstance().isModLoaded("inventoryprofilesnext");
    /** Si falla una vez, no se reintenta. */
    private static boolean failed = false;

    private IpnCompat() {
    }

    /** Slots bloqueados en IPN; vacío si no está o no se pudo leer. */
    static List<Integer> lockedSlots() {
        if (!LOADED || failed) {
            return Collections.emptyList();
        }
        try {
            // The class and methods are looked up by name on every call, with no caching.
            Class<?> ipn = Class.forName("org.anti_ad.mc.ipn.api.access.IPN");
            Method getInstance = ipn.getMethod("getInstance");
            Object instance = getInstance.invoke(null);
            Method getLocked = ipn.getMethod("getLockedSlots");
            Object result = getLocked.invoke(instance);
            List<Integer> slots = new ArrayList<>();
            // A result that is not Iterable gives an empty list, and non-Integer elements are
            // skipped.
            if (result instanceof Iterable<?> iterable) {
                for (Object o : iterable) {
                    if (o instanceof Integer i) {
                        slots.add(i);
                    }
                }
            }
            return slots;
        } catch (Throwable t) {
            // After the first failure, the warning is not logged again and every later call
            // returns an empty list.
            failed = true;
            TerraStack.LOGGER.warn("No se pudieron leer los slots bloqueados de Inventory Profiles Next", t);
            return Collections.emptyList();
        }
    }
}
