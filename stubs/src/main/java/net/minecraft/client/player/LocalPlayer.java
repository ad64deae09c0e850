// Stand-in for Minecraft: the client's player. In one process with the server, it shows its
// ServerPlayer's inventory, menu and position, as a synced copy would.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.position());
        this.server = server;
        inventory = server.getInventory();
        inventoryMenu = server.inventoryMenu;
        containerMenu = inventoryMenu;
    }

    @Override
    public Vec3 position() {
        return server.position();
    }
}
