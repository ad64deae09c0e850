// Stand-in for Minecraft: a player on the server, its menus and the messages it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /** Every system message sent, kept so a run can read them. */
    public final List<Component> messages = new ArrayList<>();

    /** Joins the player to the level at the position. */
    public ServerPlayer(ServerLevel level, Vec3 position) {
        super(level, position);
        inventory = new Inventory(this);
        inventoryMenu = new InventoryMenu(inventory);
        containerMenu = inventoryMenu;
        level.players.add(this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    public void openMenu(AbstractContainerMenu menu) {
        closeContainer();
        containerMenu = menu;
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** Leaves the level. */
    public void remove() {
        closeContainer();
        level().players.remove(this);
    }
}
