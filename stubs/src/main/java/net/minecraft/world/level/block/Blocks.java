// Stand-in for Minecraft: the few vanilla blocks the stand-in world uses.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(false, null);
    public static final Block COBBLESTONE = new Block(true, null);
    public static final Block DIRT = new Block(true, null);
    public static final Block CHEST = new ChestBlock();
    public static final Block BARREL = new BarrelBlock();
    public static final Block SHULKER_BOX = new ShulkerBoxBlock();

    private Blocks() {}
}
