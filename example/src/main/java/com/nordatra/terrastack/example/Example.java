/*
 * Scripts one session in a fixed order: entrypoints, world and inventory set up while the server
 * is still stopped, server start and client connect, then the inventory screen's first button, the
 * chest screen's first three buttons, and the bundle panel opened with Shift. The static fields
 * are shared by every step, so each step sees what the earlier ones moved. Input goes through the
 * client's screen, mouse and click calls, with a frame extracted before mouse work, and show
 * reports the newest chat message only when one arrived since the previous show.
 */
package com.nordatra.terrastack.example;

import com.nordatra.terrastack.client.BundlePanel;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

/**
 * Plays the host's part for one run: the loader stand-in starts the mod's entrypoints, the
 * stand-in server starts with a small world, the client connects as a player and acts as a player
 * would; after each step it prints what the mod did. Not part of the mod; it asserts nothing.
 */
public final class Example {
    private static final Minecraft MC = Minecraft.getInstance();
    private static final MinecraftServer SERVER = new MinecraftServer();
    private static final ServerLevel LEVEL = SERVER.overworld();
    private static final ServerPlayer PLAYER = new ServerPlayer(LEVEL, new Vec3(0.5, 64, 0.5));
    /**
     * How many player messages the last show call has already accounted for; a message is printed
     * only when the count has grown past this.
     */
    private static int messagesShown;

    public static void main(String[] args) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);

        // A double chest to the east, a chest to the north, a barrel to the west, a shulker box to the south.
        BlockState chestState = Blocks.CHEST.defaultBlockState();
        // The left half comes first, so the compound's slots 0 to 26 are the left chest's, with 5
        // cobblestone at 0, and 27 to 53 the right's, with 1 dirt at 27.
        Container doubleChest = new CompoundContainer(
                place(chestState.setValue(ChestBlock.TYPE, ChestType.LEFT), 4, 0, Items.COBBLESTONE, 5),
                place(chestState.setValue(ChestBlock.TYPE, ChestType.RIGHT), 5, 0, Items.DIRT, 1));
        Container chest = place(chestState, 0, -3, Items.IRON_INGOT, 1);
        Container barrel = place(Blocks.BARREL.defaultBlockState(), -3, 0, Items.DIRT, 10);
        Container shulker = place(Blocks.SHULKER_BOX.defaultBlockState(), 0, 3, Items.ARROW, 2);
        Item[] items = {Items.COBBLESTONE, Items.DIRT, Items.IRON_INGOT, Items.ARROW, Items.BREAD, Items.DIAMOND,
                Items.SHULKER_BOX, Items.IRON_INGOT, Items.COBBLESTONE};
        int[] counts = {40, 20, 7, 16, 5, 3, 1, 9, 30};
        // items and counts are parallel arrays: index i goes to inventory slot 9 + i, filling
        // slots 9 to 17, e.g. 40 cobblestone at 9 and 30 more at 17.
        for (int i = 0; i < items.length; i++) PLAYER.getInventory().setItem(9 + i, new ItemStack(items[i], counts[i]));
        PLAYER.getInventory().setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        ItemStack bundle = new ItemStack(Items.BUNDLE);
        // Cobblestone appears as two separate entries, 10 and 4, with diamonds between them, which
        // gives the panel's Sort something to merge.
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(
                ItemStackTemplate.fromNonEmptyStack(new ItemStack(Items.COBBLESTONE, 10)),
                ItemStackTemplate.fromNonEmptyStack(new ItemStack(Items.DIAMOND, 3)),
                ItemStackTemplate.fromNonEmptyStack(new ItemStack(Items.COBBLESTONE, 4)))));
        PLAYER.getInventory().setItem(35, bundle);
        SERVER.start();
        MC.connect(PLAYER);
        show("Start", chest, doubleChest, barrel, shulker);

        MC.setScreen(new InventoryScreen(MC.player));
        press(0);
        MC.tick();
        show("Deposit nearby", chest, doubleChest, barrel, shulker);
        System.out.println("  Flying items after one tick: " + MC.level.entitiesForRendering().size()
                + "; lids opened: " + LEVEL.blockEvents.size() + "; barrel open: " + barrelOpen());
        // Sixty ticks of both sides let the flights and lid timings run on; the print reuses the
        // same counters, taking the client level's sound count as the number of landings.
        ticks(60);
        System.out.println("  After 60 ticks: lid events " + LEVEL.blockEvents.size() + ", barrel open: "
                + barrelOpen() + ", flights landed " + MC.level.sounds.size());

        ChestMenu menu = new ChestMenu(PLAYER.getInventory(), chest);
        PLAYER.openMenu(menu);
        MC.setScreen(new ContainerScreen(menu));
        // Bread and a diamond give two more inventory item types a match in this chest; the
        // deposit step could not have moved the 5 bread in slot 13 or the 3 diamonds in slot 14,
        // as no container held either.
        chest.setItem(5, new ItemStack(Items.BREAD, 2));
        chest.setItem(9, new ItemStack(Items.DIAMOND, 1));
        for (int i = 0; i < 3; i++) {
            press(i);
            // Five ticks between presses keep the next request out of the window in which the
            // guard ignores repeat requests.
            ticks(5);
            show(MC.screen.widgets().get(i).getMessage().getString(), chest);
        }

        MC.setScreen(new InventoryScreen(MC.player));
        // Over the bundle's slot; the inventory screen's corner is at (125, 37).
        Slot slot = MC.player.inventoryMenu.slots.stream().filter(s -> s.getItem().is(Items.BUNDLE)).findFirst().get();
        // Slot positions are relative to the screen's corner, so adding the corner gives screen
        // coordinates.
        int x = 125 + slot.x;
        int y = 37 + slot.y;
        MC.moveMouse(x + 2, y + 2);
        MC.setShiftDown(true);
        MC.extractFrame();
        System.out.println("\nShift over the bundle, panel open: " + BundlePanel.isOpen());
        // The panel, 208 × 67, is centred above the slot: its first cell at (x - 90, y - 53), the
        // Sort and Take all buttons 22 px below the cells' top.
        String[] clicks = {"left on the second cell", "right on the first cell", "Sort", "Take all"};
        // Each row is {mouse x, mouse y, button}, button 0 left and 1 right. With the first cell
        // at (x - 90, y - 53), the point (x - 88, y - 50) lies 2 px right and 3 px down inside it,
        // x - 70 is 20 px right of that edge, for the second cell, and y - 30 is 23 px below the
        // cells' top, 1 px into the buttons that start 22 px down.
        int[][] at = {{x - 70, y - 50, 0}, {x - 88, y - 50, 1}, {x - 88, y - 30, 0}, {x - 28, y - 30, 0}};
        for (int i = 0; i < at.length; i++) {
            MC.moveMouse(at[i][0], at[i][1]);
            MC.extractFrame();
            MC.click(at[i][2]);
            System.out.println("  Panel click " + clicks[i] + ": bundle holds "
                    + slot.getItem().get(DataComponents.BUNDLE_CONTENTS).itemCopyStream().toList());
        }
        MC.setShiftDown(false);
        MC.extractFrame();
        show("Shift released, panel open: " + BundlePanel.isOpen());
        MC.disconnect();
        SERVER.stop();
    }

    /**
     * Places state at (x, 64, z) with flag 3 and puts one stack in slot 0 of its block entity; the
     * state must be a container block, or the cast fails.
     */
    private static Container place(BlockState state, int x, int z, Item item, int count) {
        BlockPos pos = new BlockPos(x, 64, z);
        LEVEL.setBlock(pos, state, 3);
        Container container = (Container) LEVEL.getBlockEntity(pos);
        container.setItem(0, new ItemStack(item, count));
        return container;
    }

    private static boolean barrelOpen() {
        return LEVEL.getBlockState(new BlockPos(-3, 64, 0)).getValue(BarrelBlock.OPEN);
    }

    /** Clicks the screen's button with that index, where it is drawn. */
    private static void press(int index) {
        // A frame is extracted first so the widgets are read as drawn; the cursor goes 1 px inside
        // the button's top-left corner.
        MC.extractFrame();
        AbstractWidget button = MC.screen.widgets().get(index);
        MC.moveMouse(button.getX() + 1, button.getY() + 1);
        MC.click(0);
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            SERVER.tick();
            MC.tick();
        }
    }

    private static void show(String step, Container... containers) {
        // A new message is one that made the list longer since the last call; only the newest is
        // printed, e.g. a count of 3 after 1 shows message index 2.
        System.out.println("\n== " + step + (PLAYER.messages.size() == messagesShown ? ""
                : ": " + PLAYER.messages.get(PLAYER.messages.size() - 1).getString()));
        messagesShown = PLAYER.messages.size();
        for (Container container : containers) System.out.println("  " + container.getClass().getSimpleName() + ": " + stacks(container));
        System.out.println("  Inventory: " + stacks(PLAYER.getInventory()));
    }

    /**
     * Lists non-empty slots only, each as index: stack, so gaps keep their slot numbers visible.
     */
    private static List<String> stacks(Container container) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++)
            if (!container.getItem(i).isEmpty()) shown.add(i + ": " + container.getItem(i));
        return shown;
    }
}
