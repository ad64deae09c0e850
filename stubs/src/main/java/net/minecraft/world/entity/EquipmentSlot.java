// Stand-in for Minecraft: where an item is worn or held.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY;

    public boolean isArmor() {
        return ordinal() >= FEET.ordinal();
    }
}
