/*
 * Drives bundle actions the way the panel does, by sending payloads through the client connection
 * to a fresh Host, then reads the bundle's contents as stack strings to see what the server
 * changed.
 */
package com.nordatra.terrastack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public class BundleActionsTest {
    private final Host host = new Host();

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * The contents keep the given stacks in order, equal items as separate entries; every stack
     * must be non-empty.
     */
    public static ItemStack bundle(ItemStack... items) {
        ItemStack bundle = new ItemStack(Items.BUNDLE);
        bundle.set(DataComponents.BUNDLE_CONTENTS,
                new BundleContents(List.of(items).stream().map(ItemStackTemplate::fromNonEmptyStack).toList()));
        return bundle;
    }

    public static List<String> contents(ItemStack bundle) {
        return bundle.get(DataComponents.BUNDLE_CONTENTS).itemCopyStream().map(ItemStack::toString).toList();
    }

    /**
     * The arguments are the slot, whether it is an inventory slot rather than a menu index, the
     * action, and the index of the bundle entry.
     */
    private void act(int slot, boolean inventory, int action, int index) {
        ClientPlayNetworking.send(new BundleActionPayload(slot, inventory, action, index));
    }

    @Test
    void rejectedInputsLeaveTheBundleAlone() {
        host.player.getInventory().setItem(9, bundle(new ItemStack(Items.DIRT, 5)));
        // Each of these four differs from a working request in one field: a slot without the
        // bundle, entry 1 of a one-entry bundle, action 7, and menu index 45 in place of the
        // inventory slot.
        act(41, true, BundleActionPayload.TAKE_STACK, 0);
        act(9, true, BundleActionPayload.TAKE_STACK, 1);
        act(9, true, 7, 0);
        act(45, false, BundleActionPayload.TAKE_STACK, 0);
        host.player.inventoryMenu.setCarried(new ItemStack(Items.DIAMOND));
        act(9, true, BundleActionPayload.TAKE_ALL, 0);
        host.player.inventoryMenu.setCarried(ItemStack.EMPTY);
        host.player.setSpectator(true);
        act(9, true, BundleActionPayload.TAKE_ALL, 0);
        assertEquals(List.of("5 Dirt"), contents(host.slot(9)));
    }

    @Test
    void whatDoesNotFitGoesBackIntoTheBundle() {
        // Every main slot gets 64 dirt, then slot 3 gets 60 cobblestone, leaving room for exactly
        // 4 cobblestone; slot 9 is then replaced by the bundle.
        for (int i = 0; i < 36; i++) host.give(i, Items.DIRT, 64);
        host.give(3, Items.COBBLESTONE, 60);
        host.player.getInventory().setItem(9, bundle(new ItemStack(Items.DIRT, 2), new ItemStack(Items.COBBLESTONE, 10)));
        act(9, true, BundleActionPayload.TAKE_STACK, 1);
        // Taking the 10 cobblestone puts 4 into slot 3 and returns 6 to the bundle in the same
        // entry position.
        assertEquals(List.of("2 Dirt", "6 Cobblestone"), contents(host.slot(9)));
        assertEquals(64, host.slot(3).getCount());
        act(9, true, BundleActionPayload.TAKE_ALL, 0);
        assertEquals(List.of("2 Dirt", "6 Cobblestone"), contents(host.slot(9)));
    }

    @Test
    void aBundleInAContainerSlotIsFoundByItsMenuIndex() {
        ChestBlockEntity chest = host.place(Blocks.CHEST, 2, 64, 0);
        chest.setItem(3, bundle(new ItemStack(Items.DIRT, 5), new ItemStack(Items.ARROW, 2), new ItemStack(Items.DIRT, 4)));
        host.open(chest);
        act(3, false, BundleActionPayload.TAKE_ONE, 0);
        // Taking one from entry 0 leaves 4 + 4 dirt, which Sort merges into a single 8 after the
        // arrows.
        act(3, false, BundleActionPayload.SORT, 0);
        assertEquals(List.of("2 Arrow", "8 Dirt"), contents(chest.getItem(3)));
        assertEquals("1 Dirt", host.slot(0).toString());
    }
}
