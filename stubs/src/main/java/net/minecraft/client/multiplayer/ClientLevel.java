// Stand-in for Minecraft: the client's copy of the world, holding client-side entities.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = entities.remove(id);
        if (entity != null) entity.setRemoved(reason);
    }

    public List<Entity> entitiesForRendering() {
        return List.copyOf(entities.values());
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
        // Only records the sound, unlike Minecraft, which plays it; volume, pitch and
        // distanceDelay are ignored.
        sounds.add(new PlayedSound(sound, source, x, y, z));
    }
}
