// Stand-in for Minecraft: an entity with a position, an id and a removal state.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum RemovalReason {
        KILLED, DISCARDED
    }

    private static int nextId;

    protected Level level;
    private int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final float height;
    private Vec3 position;
    private Vec3 oldPosition;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean noGravity;
    public boolean noPhysics;
    private RemovalReason removalReason;

    protected Entity(Level level, Vec3 position, float height) {
        this.level = level;
        this.position = position;
        this.oldPosition = position;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position().x;
    }

    public double getY() {
        return position().y;
    }

    public double getZ() {
        return position().z;
    }

    public void setPos(double x, double y, double z) {
        // Only the position changes; Minecraft's setPos also moves the bounding box and the cached
        // block position.
        position = new Vec3(x, y, z);
    }

    public void setOldPosAndRot() {
        // Only the position is saved; Minecraft's call also saves the rotation.
        oldPosition = position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public double distanceToSqr(double x, double y, double z) {
        return position().distanceToSqr(x, y, z);
    }

    public float getBbHeight() {
        return height;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void setRemoved(RemovalReason reason) {
        removalReason = reason;
    }

    public boolean isAlive() {
        return !isRemoved();
    }
}
