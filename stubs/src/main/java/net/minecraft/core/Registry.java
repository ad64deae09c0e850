// Stand-in for Minecraft: a registry of entries by id, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final Identifier name;
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Identifier> keys = new HashMap<>();

    public Registry(Identifier name) {
        this.name = name;
    }

    public <V extends T> V register(Identifier id, V value) {
        byId.add(value);
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public int getId(T value) {
        return byId.indexOf(value);
    }

    public T byId(int id) {
        // An id out of range throws IndexOutOfBoundsException here, unlike Minecraft, which gives
        // null.
        return byId.get(id);
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(keys.get(value)).map(id -> ResourceKey.create(name, id));
    }

    public Stream<T> stream() {
        return byId.stream();
    }
}
