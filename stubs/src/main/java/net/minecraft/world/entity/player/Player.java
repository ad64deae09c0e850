// Stand-in for Minecraft: a player with an inventory and the menu it has open.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    protected Inventory inventory;
    public InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private float health = 20;
    private boolean spectator;

    /**
     * This stub's constructor leaves inventory and both menus null; Minecraft's creates the
     * inventory and its menu and opens that menu.
     */
    protected Player(Level level, Vec3 position) {
        super(level, position, 1.8F);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    @Override
    public boolean isAlive() {
        return health > 0 && super.isAlive();
    }
}
