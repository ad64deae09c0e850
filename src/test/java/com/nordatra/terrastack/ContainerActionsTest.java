/*
 * Exercises the open-container actions end to end: each test sets up containers and inventory
 * slots on a fresh Host, opens a menu where needed, sends a QuickStackPayload action with any
 * locked slots, and compares slot contents as stack strings.
 */
package com.nordatra.terrastack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.world.Container;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

class ContainerActionsTest {
    private final Host host = new Host();

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Slot from is included and to is not; empty slots show as the string empty.
     */
    private static List<String> contents(Container container, int from, int to) {
        List<String> stacks = new ArrayList<>();
        for (int i = from; i < to; i++) stacks.add(container.getItem(i).toString());
        return stacks;
    }

    @Test
    void depositHereTopsUpThenFillsEmptySlotsAndLeavesTheRest() {
        List<BaseContainerBlockEntity> halves = host.doubleChest(2, 64, 0);
        halves.get(1).setItem(0, new ItemStack(Items.COBBLESTONE, 60));
        // The left half goes first, so the right half's 60 cobblestone sits at compound slot 27
        // and the first empty slot is the left half's slot 0.
        host.open(new CompoundContainer(halves.get(0), halves.get(1)));
        host.give(0, Items.COBBLESTONE, 8);
        host.give(9, Items.COBBLESTONE, 64);
        host.give(10, Items.COBBLESTONE, 64);
        host.give(11, Items.DIRT, 64);
        // Slot 10 is locked. Slot 9's 64 cobblestone first tops the 60 up to 64, then its other 60
        // fill the left half's slot 0; slot 11's dirt has no match and hotbar slot 0 is left out.
        host.send(QuickStackPayload.INTO_OPEN, 10);
        assertEquals(64, halves.get(1).getItem(0).getCount());
        assertEquals(60, halves.get(0).getItem(0).getCount());
        assertTrue(host.slot(9).isEmpty());
        assertEquals(List.of("8 Cobblestone", "64 Cobblestone", "64 Dirt"),
                List.of(host.slot(0).toString(), host.slot(10).toString(), host.slot(11).toString()));

        // A full barrel takes what fits; a shulker box refuses a shulker box.
        host.ticks(5);
        BarrelBlockEntity barrel = host.place(Blocks.BARREL, -2, 64, 0);
        for (int i = 0; i < 27; i++) barrel.setItem(i, new ItemStack(Items.COBBLESTONE, i == 0 ? 60 : 64));
        host.open(barrel);
        // With no lock, slot 10's 64 adds 4 to the barrel's 60 and keeps 60, since the other 26
        // slots are full.
        host.send(QuickStackPayload.INTO_OPEN);
        assertEquals(64, barrel.getItem(0).getCount());
        assertEquals(60, host.slot(10).getCount());

        host.ticks(5);
        ShulkerBoxBlockEntity shulker = host.place(Blocks.SHULKER_BOX, 0, 64, 2);
        shulker.setItem(0, new ItemStack(Items.SHULKER_BOX));
        host.open(shulker);
        host.give(12, Items.SHULKER_BOX, 1);
        // The shulker box already holds a shulker box, so the item has a match, yet its slots
        // refuse to take it.
        host.send(QuickStackPayload.INTO_OPEN);
        assertTrue(host.slot(12).is(Items.SHULKER_BOX));
        assertTrue(shulker.getItem(1).isEmpty());
    }

    @Test
    void sortOpenMergesAndOrdersTheContainer() {
        BarrelBlockEntity barrel = host.place(Blocks.BARREL, 2, 64, 0);
        barrel.setItem(0, new ItemStack(Items.DIRT, 10));
        barrel.setItem(1, new ItemStack(Items.DIAMOND_SWORD));
        barrel.setItem(2, new ItemStack(Items.DIRT, 60));
        barrel.setItem(4, new ItemStack(Items.DIAMOND, 5));
        barrel.setItem(8, new ItemStack(Items.COBBLESTONE, 3));
        host.open(barrel);
        // Dirt 10 + 60 merges to 70 and splits into 64 and 6 by the max stack size; the five
        // stacks fill slots 0 to 4 and the rest are emptied.
        host.send(QuickStackPayload.SORT_OPEN);
        assertEquals(List.of("1 Diamond Sword", "5 Diamond", "3 Cobblestone", "64 Dirt", "6 Dirt", "empty"),
                contents(barrel, 0, 6));
    }

    @Test
    void sortInventoryKeepsLockedSlotsInPlace() {
        host.give(0, Items.ARROW, 5);
        host.give(9, Items.DIRT, 5);
        host.give(10, Items.DIRT, 30);
        host.give(12, Items.DIAMOND_SWORD, 1);
        host.give(20, Items.DIRT, 40);
        // Slot 9 is locked and the hotbar is left out, so only slots 10 to 35 are rearranged: 30 +
        // 40 dirt become 64 and 6 after the sword, in slots 10 to 12.
        host.send(QuickStackPayload.SORT_INVENTORY, 9);
        assertEquals(List.of("5 Dirt", "1 Diamond Sword", "64 Dirt", "6 Dirt", "empty"),
                contents(host.player.getInventory(), 9, 14));
        assertTrue(host.slot(20).isEmpty());
        assertEquals(5, host.slot(0).getCount());
    }

    @Test
    void withOnlyTheInventoryOpenDepositAndSortDoNothing() {
        host.give(9, Items.DIRT, 5);
        host.give(11, Items.DIRT, 5);
        host.send(QuickStackPayload.INTO_OPEN);
        // The ticks keep SORT_OPEN out of the guard's window, so its lack of effect comes from
        // having no container open.
        host.ticks(5);
        host.send(QuickStackPayload.SORT_OPEN);
        assertEquals(List.of("5 Dirt", "empty", "5 Dirt"), contents(host.player.getInventory(), 9, 12));
    }
}
