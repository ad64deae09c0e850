/*
 * Each instance owns a started server, its overworld and a player in it, and connects the shared
 * client as that player; tests call stop after each test. The helpers place containers, set and
 * read inventory slots, send requests through the client connection, advance both sides' ticks and
 * open menus on the server side.
 */
package com.nordatra.terrastack;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

/**
 * Plays the host's part in the tests: the loader stand-in creates and initialises the mod's
 * entrypoints once, as the game does at start; each test then gets a started server, a player
 * standing at (0.5, 64, 0.5) and the client connected as that player.
 */
public final class Host {
    static {
        // A static initialiser runs once per class load, so the entrypoints are initialised a
        // single time however many Host instances the tests create.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = new ServerPlayer(level, new Vec3(0.5, 64, 0.5));
    /**
     * Minecraft.getInstance gives the one client shared by every Host.
     */
    public final Minecraft client = Minecraft.getInstance();

    public Host() {
        server.start();
        client.connect(player);
    }

    public void stop() {
        // A test may already have disconnected the client, so disconnect is called only while a
        // player is connected.
        if (client.connectedPlayer() != null) client.disconnect();
        server.stop();
    }

    /**
     * The cast is unchecked: the caller's target type must match the block entity the block
     * creates, or a ClassCastException comes at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseContainerBlockEntity> T place(Block block, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, block.defaultBlockState(), 3);
        return (T) level.getBlockEntity(pos);
    }

    /** Two chests facing north, the left half at x and the right half east of it. */
    public List<BaseContainerBlockEntity> doubleChest(int x, int y, int z) {
        BlockPos left = new BlockPos(x, y, z);
        BlockPos right = left.relative(Direction.EAST);
        level.setBlock(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT), 3);
        level.setBlock(right, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT), 3);
        return List.of((BaseContainerBlockEntity) level.getBlockEntity(left),
                (BaseContainerBlockEntity) level.getBlockEntity(right));
    }

    public void give(int slot, Item item, int count) {
        player.getInventory().setItem(slot, new ItemStack(item, count));
    }

    public ItemStack slot(int slot) {
        return player.getInventory().getItem(slot);
    }

    /** The request the buttons send, through the client's connection. */
    public void send(int action, Integer... lockedSlots) {
        // List.of makes an immutable list from the varargs and rejects null slot numbers.
        ClientPlayNetworking.send(new QuickStackPayload(action, List.of(lockedSlots)));
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) {
            // The server ticks before the client within each tick.
            server.tick();
            client.tick();
        }
    }

    public String lastMessage() {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    public ChestMenu open(Container container) {
        ChestMenu menu = new ChestMenu(player.getInventory(), container);
        // The menu is opened on the server player only; no client screen is set.
        player.openMenu(menu);
        return menu;
    }
}
