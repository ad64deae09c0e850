// Stand-in for Minecraft: an item lying or moving in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay = 10;
    private int age;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double dx, double dy, double dz) {
        super(level, new Vec3(x, y, z), 0.25F);
        this.item = item;
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    /** No player can pick it up. */
    public void setNeverPickUp() {
        pickupDelay = Short.MAX_VALUE;
    }

    /** It never despawns of age. */
    public void setUnlimitedLifetime() {
        age = Short.MIN_VALUE;
    }
}
