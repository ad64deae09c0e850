// Stand-in for Fabric API: finds the players near a point.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<ServerPlayer> around(ServerLevel level, Vec3 pos, double radius) {
        return level.players().stream()
                .filter(p -> p.distanceToSqr(pos.x, pos.y, pos.z) <= radius * radius).toList();
    }
}
