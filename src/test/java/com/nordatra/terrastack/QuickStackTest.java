/*
 * Checks quick stack to nearby containers through NEARBY requests sent over the client: which
 * containers are chosen and in what order, which slots stay, the chat message, the request guard,
 * lid animations and their timing, and the payload codecs' caps. Each test has its own Host, but
 * includeHotbar lives in shared config.
 */
package com.nordatra.terrastack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.phys.Vec3;

class QuickStackTest {
    private final Host host = new Host();

    @AfterEach
    void stop() {
        // One test sets includeHotbar, so without this reset later tests would take hotbar items.
        QuickStackConfig.get().includeHotbar = false;
        host.stop();
    }

    @Test
    void quickStackFillsTheContainerHoldingMostFirstThenTheNext() {
        BarrelBlockEntity barrel = host.place(Blocks.BARREL, -3, 64, 0);
        // Twenty-six full dirt slots and 30 cobblestone in the last leave room for 34 cobblestone
        // and no empty slot.
        for (int i = 0; i < 26; i++) barrel.setItem(i, new ItemStack(Items.DIRT, 64));
        barrel.setItem(26, new ItemStack(Items.COBBLESTONE, 30));
        // The double chest holds 5 + 5: one target of 10, ranked after the barrel's 30.
        List<BaseContainerBlockEntity> chest = host.doubleChest(3, 64, 0);
        chest.get(0).setItem(0, new ItemStack(Items.COBBLESTONE, 5));
        chest.get(1).setItem(0, new ItemStack(Items.COBBLESTONE, 5));
        // Two holders of 10 iron: the nearer shulker box wins the tie.
        ShulkerBoxBlockEntity shulker = host.place(Blocks.SHULKER_BOX, 0, 64, 2);
        shulker.setItem(0, new ItemStack(Items.IRON_INGOT, 10));
        shulker.setItem(1, new ItemStack(Items.SHULKER_BOX));
        ChestBlockEntity far = host.place(Blocks.CHEST, 0, 64, -6);
        far.setItem(0, new ItemStack(Items.IRON_INGOT, 10));
        host.give(9, Items.COBBLESTONE, 64);
        host.give(10, Items.IRON_INGOT, 5);
        host.give(11, Items.SHULKER_BOX, 1);

        // The 64 cobblestone fill the barrel first, 34 to reach 64, and the other 30 top up the
        // left half's 5 to 35; the 5 iron go to the nearer shulker box rather than the chest at z
        // = -6.
        host.send(QuickStackPayload.NEARBY);

        assertEquals(64, barrel.getItem(26).getCount());
        assertEquals(35, chest.get(0).getItem(0).getCount());
        assertEquals(5, chest.get(1).getItem(0).getCount());
        assertEquals(15, shulker.getItem(0).getCount());
        assertEquals(10, far.getItem(0).getCount());
        assertTrue(host.slot(9).isEmpty() && host.slot(10).isEmpty());
        // A shulker box cannot go inside another one.
        assertTrue(host.slot(11).is(Items.SHULKER_BOX));
        assertTrue(shulker.getItem(2).isEmpty());
        // 34 + 30 + 5 = 69 items, into the barrel, the double chest counted once, and the shulker
        // box.
        assertEquals("Stacked 69 items into 3 containers", host.lastMessage());
    }

    @Test
    void lockedSlotsTheHotbarAndTheHeldToolStay() {
        ChestBlockEntity chest = host.place(Blocks.CHEST, 2, 64, 0);
        chest.setItem(0, new ItemStack(Items.COBBLESTONE, 1));
        chest.setItem(1, new ItemStack(Items.DIAMOND_SWORD));
        host.give(0, Items.COBBLESTONE, 3);
        host.give(1, Items.DIAMOND_SWORD, 1);
        host.player.getInventory().setSelectedSlot(1);
        host.give(9, Items.COBBLESTONE, 4);
        host.give(10, Items.COBBLESTONE, 5);

        // Slot 9 is locked and the hotbar is left out by default, so only slot 10's 5 cobblestone
        // move: 1 + 5 = 6.
        host.send(QuickStackPayload.NEARBY, 9);
        assertEquals(6, chest.getItem(0).getCount());
        assertEquals(3, host.slot(0).getCount());
        assertEquals(4, host.slot(9).getCount());

        QuickStackConfig.get().includeHotbar = true;
        host.ticks(5);
        // With the hotbar included, slot 0's 3 cobblestone bring the chest to 9, while the
        // selected sword in slot 1 stays though the chest holds a sword.
        host.send(QuickStackPayload.NEARBY, 9);
        assertEquals(9, chest.getItem(0).getCount());
        assertTrue(host.slot(0).isEmpty());
        assertTrue(host.slot(1).is(Items.DIAMOND_SWORD));
        assertEquals(4, host.slot(9).getCount());
    }

    @Test
    void theMessageTellsWhenNothingMovedAndWhy() {
        // At x = 20 the chest is about 20 blocks from the player, outside the 12-block range.
        host.place(Blocks.CHEST, 20, 64, 0).setItem(0, new ItemStack(Items.DIRT));
        host.give(9, Items.DIRT, 1);
        host.send(QuickStackPayload.NEARBY);
        assertEquals("No containers within 12 blocks", host.lastMessage());

        // This chest is in range but holds only a diamond, so the dirt has nothing to join.
        host.place(Blocks.CHEST, 2, 64, 0).setItem(0, new ItemStack(Items.DIAMOND));
        host.ticks(5);
        host.send(QuickStackPayload.NEARBY);
        assertEquals("Nothing to stack into the containers within 12 blocks", host.lastMessage());
        assertEquals(1, host.slot(9).getCount());
    }

    @Test
    void theGuardIgnoresSpectatorsTheDeadAndRequestsWithinFiveTicks() {
        ChestBlockEntity chest = host.place(Blocks.CHEST, 2, 64, 0);
        chest.setItem(0, new ItemStack(Items.COBBLESTONE, 1));
        Runnable refill = () -> host.give(9, Items.COBBLESTONE, 1);
        refill.run();
        host.player.setSpectator(true);
        host.send(QuickStackPayload.NEARBY);
        host.player.setSpectator(false);
        host.player.setHealth(0);
        host.send(QuickStackPayload.NEARBY);
        host.player.setHealth(20);
        assertEquals(1, chest.getItem(0).getCount());

        // The spectator and dead player's requests did not start the guard's window: this send,
        // with no ticks before it, is accepted.
        host.send(QuickStackPayload.NEARBY);
        assertEquals(2, chest.getItem(0).getCount());
        refill.run();
        // Four ticks after an accepted request is still inside the window; the fifth tick lets the
        // next one through.
        host.ticks(4);
        host.send(QuickStackPayload.NEARBY);
        assertEquals(2, chest.getItem(0).getCount());
        host.ticks(1);
        host.send(QuickStackPayload.NEARBY);
        assertEquals(3, chest.getItem(0).getCount());

        // Reconnecting at once works, because the disconnect forgot the last request.
        refill.run();
        host.client.disconnect();
        host.client.connect(host.player);
        host.send(QuickStackPayload.NEARBY);
        assertEquals(4, chest.getItem(0).getCount());
    }

    @Test
    void containersOpenWhenStackedIntoAndCloseAfterTheirTime() {
        ChestBlockEntity chest = host.place(Blocks.CHEST, 2, 64, 0);
        chest.setItem(0, new ItemStack(Items.COBBLESTONE, 1));
        BarrelBlockEntity barrel = host.place(Blocks.BARREL, -2, 64, 0);
        barrel.setItem(0, new ItemStack(Items.DIRT, 1));
        host.give(9, Items.COBBLESTONE, 1);
        host.give(10, Items.DIRT, 1);
        host.send(QuickStackPayload.NEARBY);

        ServerLevel level = host.level;
        // Block event type 1 with value 1 is the chest lid opening for one viewer; the barrel
        // shows the same through its OPEN property.
        assertEquals(List.of(new ServerLevel.BlockEvent(chest.getBlockPos(), Blocks.CHEST, 1, 1)), level.blockEvents);
        assertTrue(barrel.getBlockState().getValue(BarrelBlock.OPEN));
        assertTrue(played(level, SoundEvents.CHEST_OPEN) && played(level, SoundEvents.BARREL_OPEN));
        // Two flights, so 34 + 2 * 2 ticks.
        host.ticks(37);
        // 37 ticks is one short of 38, so nothing has closed yet; the 38th tick adds the value-0
        // close event and closes the barrel.
        assertEquals(1, level.blockEvents.size());
        assertTrue(barrel.getBlockState().getValue(BarrelBlock.OPEN));
        host.ticks(1);
        assertEquals(new ServerLevel.BlockEvent(chest.getBlockPos(), Blocks.CHEST, 1, 0), level.blockEvents.get(1));
        assertFalse(barrel.getBlockState().getValue(BarrelBlock.OPEN));
        assertTrue(played(level, SoundEvents.CHEST_CLOSE) && played(level, SoundEvents.BARREL_CLOSE));
    }

    @Test
    void aContainerAPlayerHasOpenStaysOpen() {
        ChestBlockEntity open = host.place(Blocks.CHEST, 2, 64, 0);
        open.setItem(0, new ItemStack(Items.COBBLESTONE, 1));
        ChestBlockEntity other = host.place(Blocks.CHEST, -2, 64, 0);
        other.setItem(0, new ItemStack(Items.DIRT, 1));
        host.open(open);
        host.give(9, Items.COBBLESTONE, 1);
        host.give(10, Items.DIRT, 1);
        host.send(QuickStackPayload.NEARBY);
        // The chest the player has open still takes the cobblestone, but only the other chest gets
        // a lid event.
        assertEquals(2, open.getItem(0).getCount());
        assertEquals(List.of(new ServerLevel.BlockEvent(other.getBlockPos(), Blocks.CHEST, 1, 1)),
                host.level.blockEvents);

        // The animation opened the other one; the player opens it too, so at closing time it
        // keeps a count of one and makes no sound.
        host.player.closeContainer();
        host.open(other);
        // Forty ticks passes the 38 that two flights take in the test above.
        host.ticks(40);
        assertEquals(new ServerLevel.BlockEvent(other.getBlockPos(), Blocks.CHEST, 1, 1), host.level.blockEvents.get(1));
        assertFalse(played(host.level, SoundEvents.CHEST_CLOSE));
    }

    @Test
    void theCodecsKeepTheirCaps() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        // 70 locked slots are encoded; only 64 come back, with their values and the action
        // unchanged.
        QuickStackPayload.CODEC.encode(buf, new QuickStackPayload(2, Collections.nCopies(70, 300)));
        QuickStackPayload request = QuickStackPayload.CODEC.decode(buf);
        assertEquals(2, request.action());
        assertEquals(Collections.nCopies(64, 300), request.lockedSlots());

        FlyingItemsPayload.Flight flight = new FlyingItemsPayload.Flight(new Vec3(1, 2, 3), new ItemStack(Items.ARROW, 7));
        buf = new RegistryFriendlyByteBuf();
        // 30 flights are encoded and 24 come back; the last one kept, index 23, has its target and
        // stack intact.
        FlyingItemsPayload.CODEC.encode(buf, new FlyingItemsPayload(new Vec3(0, 64, 0), Collections.nCopies(30, flight)));
        FlyingItemsPayload flights = FlyingItemsPayload.CODEC.decode(buf);
        assertEquals(64, flights.origin().y);
        assertEquals(24, flights.flights().size());
        assertEquals(3, flights.flights().get(23).target().z);
        assertTrue(ItemStack.matches(new ItemStack(Items.ARROW, 7), flights.flights().get(23).stack()));
    }

    private static boolean played(Level level, Object sound) {
        // Sound events are compared by identity, so the argument must be the same SoundEvents
        // constant the level recorded.
        return level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }
}
