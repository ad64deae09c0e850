// Stand-in for Fabric API: an event whose listeners run by phase; the invoker calls each in turn,
// and for a listener type that answers a boolean ("allow" events) stops at the first false.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Event<T> {
    public static final Identifier DEFAULT_PHASE = Identifier.fromNamespaceAndPath("fabric", "default");

    private final List<Identifier> phases = new ArrayList<>(List.of(DEFAULT_PHASE));
    private final Map<Identifier, List<T>> listeners = new HashMap<>();
    private final T invoker;

    public Event(Class<T> type) {
        invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : invokeAll(method, args)));
    }

    private Object invokeAll(Method method, Object[] args) throws Throwable {
        boolean allow = method.getReturnType() == boolean.class;
        for (Identifier phase : List.copyOf(phases)) {
            for (T listener : List.copyOf(listeners.getOrDefault(phase, List.of()))) {
                try {
                    if (allow && !(Boolean) method.invoke(listener, args)) return false;
                    if (!allow) method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        return allow ? Boolean.TRUE : null;
    }

    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    public void register(Identifier phase, T listener) {
        if (!phases.contains(phase)) phases.add(phase);
        // Unlike Fabric API, which throws on a null phase or listener here, this stub accepts
        // either.
        listeners.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
    }

    /** Listeners of the first phase run before those of the second. */
    public void addPhaseOrdering(Identifier first, Identifier second) {
        // Fabric API rejects ordering a phase against itself; this stub accepts it and changes
        // nothing.
        for (Identifier phase : List.of(first, second)) if (!phases.contains(phase)) phases.add(phase);
        if (phases.indexOf(first) > phases.indexOf(second)) {
            phases.remove(first);
            phases.add(phases.indexOf(second), first);
        }
    }
}
