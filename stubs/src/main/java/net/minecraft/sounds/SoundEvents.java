// Stand-in for Minecraft: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent CHEST_OPEN = of("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = of("block.chest.close");
    public static final SoundEvent BARREL_OPEN = of("block.barrel.open");
    public static final SoundEvent BARREL_CLOSE = of("block.barrel.close");
    public static final SoundEvent SHULKER_BOX_OPEN = of("block.shulker_box.open");
    public static final SoundEvent SHULKER_BOX_CLOSE = of("block.shulker_box.close");
    public static final SoundEvent BUNDLE_REMOVE_ONE = of("item.bundle.remove_one");
    public static final SoundEvent BUNDLE_INSERT = of("item.bundle.insert");
    public static final SoundEvent BUNDLE_DROP_CONTENTS = of("item.bundle.drop_contents");

    private SoundEvents() {}

    /**
     * The sound enters no registry, unlike Minecraft, which registers each one in the sound event
     * registry.
     */
    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
