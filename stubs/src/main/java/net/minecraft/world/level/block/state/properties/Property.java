// Stand-in for Minecraft: a block state property and its default value.
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name, T defaultValue) {}
