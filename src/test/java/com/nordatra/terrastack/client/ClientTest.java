/*
 * Drives the client through the Host harness to check the mod's screen features. These are the
 * deposit and sort buttons on the inventory, chest and shulker box screens and what their clicks
 * do, and their disabled state when the server has no receiver for QuickStackPayload. They also
 * include the bundle panel that Shift pins over a hovered bundle, with its click routing and
 * hit-test edges, the bundle tooltip hint, and the client-side flying item entities that deposits
 * and FlyingItemsPayload batches spawn. Coordinates are pixels of the harness's 427 × 240 screen,
 * and most checks move the mouse and let a frame pass before asserting. The IPN locked slots,
 * QuickStackConfig fields and the Shift key are global, so the teardown restores each before
 * stopping the host.
 */
package com.nordatra.terrastack.client;

import static com.nordatra.terrastack.BundleActionsTest.bundle;
import static com.nordatra.terrastack.BundleActionsTest.contents;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordatra.terrastack.FlyingItemsPayload;
import com.nordatra.terrastack.Host;
import com.nordatra.terrastack.QuickStackConfig;
import com.nordatra.terrastack.QuickStackPayload;

import java.util.Collections;
import java.util.List;

import org.anti_ad.mc.ipn.api.access.IPN;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.phys.Vec3;

class ClientTest {
    /**
     * A fresh harness for each test, since JUnit makes a new instance per test method; stop()
     * shuts it down.
     */
    private final Host host = new Host();

    @AfterEach
    void stop() {
        // The lock list, the config fields and the shift key outlive the host, so they are reset
        // here for the next test.
        IPN.getInstance().getLockedSlots().clear();
        QuickStackConfig.get().buttonOffsetX = 0;
        QuickStackConfig.get().flyingItems = true;
        host.client.setShiftDown(false);
        host.stop();
    }

    /** Moves the mouse, lets a frame pass and clicks; true when the click reached the screen. */
    private boolean clickAt(double x, double y, int button) {
        host.client.moveMouse(x, y);
        host.client.extractFrame();
        return host.client.click(button);
    }

    /**
     * The inventory's top-left is (125, 37) and main-inventory slot 9 sits at (8, 84) in the menu,
     * so (135, 123) lands inside it; with Shift held, the frame that follows is when the panel is
     * expected to pin.
     */
    private void pinBundleInSlot9(ItemStack... items) {
        host.player.getInventory().setItem(9, bundle(items));
        host.client.setScreen(new InventoryScreen(host.client.player));
        host.client.moveMouse(135, 123);
        host.client.setShiftDown(true);
        host.client.extractFrame();
    }

    /**
     * Label and position in one string, so a single list comparison checks each button's text,
     * order and place.
     */
    private List<String> buttons() {
        return host.client.screen.widgets().stream()
                .map(w -> w.getMessage().getString() + "@" + w.getX() + "," + w.getY()).toList();
    }

    @Test
    void buttonsSitOnTheirScreensAndSendTheirActions() {
        ChestBlockEntity chest = host.place(Blocks.CHEST, 2, 64, 0);
        chest.setItem(0, new ItemStack(Items.COBBLESTONE, 1));
        host.give(9, Items.COBBLESTONE, 5);
        host.give(10, Items.COBBLESTONE, 5);
        // Locked in IPN, so deposits must leave slot 9 alone.
        IPN.getInstance().getLockedSlots().add(9);
        host.client.setScreen(new InventoryScreen(host.client.player));
        // The inventory (176 × 166) is centred in 427 × 240: left 125, top 37.
        assertEquals(List.of("Deposit to nearby containers@284,41", "Sort inventory@284,52"), buttons());
        // The new offset shows at the next frame without re-creating the screen: x goes from 284
        // to 287.
        QuickStackConfig.get().buttonOffsetX = 3;
        host.client.extractFrame();
        assertEquals(287, host.client.screen.widgets().get(0).getX());
        // Clicks inside the shifted button: only slot 10's five move, so the chest's 1 becomes 6
        // and locked slot 9 keeps 5.
        clickAt(288, 42, 0);
        assertEquals(6, chest.getItem(0).getCount());
        assertEquals(5, host.slot(9).getCount());

        host.ticks(5);
        ChestMenu menu = host.open(chest);
        host.client.setScreen(new ContainerScreen(menu));
        // Three buttons here instead of two: deposit and sort for the open container, plus sort
        // inventory.
        assertEquals(List.of("Deposit here@228,40", "Sort container@240,40", "Sort inventory@276,108"), buttons());
        host.give(11, Items.COBBLESTONE, 5);
        // Deposit here moves slot 11's five into the open chest, 6 + 5 = 11, while locked slot 9
        // stays out of it.
        clickAt(229, 41, 0);
        assertEquals(11, chest.getItem(0).getCount());
        // A shulker box screen gets the same three buttons.
        host.client.setScreen(new ShulkerBoxScreen(host.open(host.<ShulkerBoxBlockEntity>place(Blocks.SHULKER_BOX, 0, 64, 2))));
        assertEquals(3, buttons().size());
    }

    @Test
    void withoutTheModOnTheServerTheButtonsAreDisabled() {
        // Returns the handler it removed, which the finally block puts back so later tests still
        // find the receiver.
        var receiver = ServerPlayNetworking.unregisterGlobalReceiver(QuickStackPayload.TYPE);
        try {
            host.give(9, Items.COBBLESTONE, 5);
            host.place(Blocks.CHEST, 2, 64, 0).setItem(0, new ItemStack(Items.COBBLESTONE, 1));
            host.client.setScreen(new InventoryScreen(host.client.player));
            // The first widget is the deposit button.
            AbstractWidget button = host.client.screen.widgets().get(0);
            assertFalse(button.active);
            Component tooltip = button.getTooltip().message();
            assertEquals("Unavailable: the server does not have Terra Stack", tooltip.getString());
            assertEquals(ChatFormatting.RED, tooltip.getColor());
            // Clicks the inactive button; slot 9 keeps its 5, so no deposit happened.
            clickAt(285, 42, 0);
            assertEquals(5, host.slot(9).getCount());
        } finally {
            ServerPlayNetworking.registerGlobalReceiver(QuickStackPayload.TYPE, receiver);
        }
    }

    @Test
    void theBundlePanelPinsWithShiftAndSendsItsClicks() {
        // Four entries in this order, filling one grid row of four cells.
        pinBundleInSlot9(new ItemStack(Items.COBBLESTONE, 10), new ItemStack(Items.DIAMOND, 3),
                new ItemStack(Items.DIRT, 5), new ItemStack(Items.COBBLESTONE, 4));
        assertTrue(BundlePanel.isOpen());
        // 208 × 67 above the slot, at (38, 51): the grid starts at (43, 68), the buttons at y 90.
        assertFalse(clickAt(61, 70, 0));
        assertEquals(List.of("10 Cobblestone", "5 Dirt", "4 Cobblestone"), contents(host.slot(9)));
        assertEquals("3 Diamond", host.slot(0).toString());
        // A right-click on the first cell, then the button at (44, 91): the two cobblestone
        // entries end as one of 13, one fewer than their 10 + 4.
        clickAt(43, 85, 1);
        clickAt(44, 91, 0);
        assertEquals(List.of("13 Cobblestone", "5 Dirt"), contents(host.slot(9)));
        // The button at x 104 empties the bundle, and slot 1 ends with all 14 cobblestone.
        clickAt(104, 91, 0);
        assertEquals(List.of(), contents(host.slot(9)));
        assertEquals("14 Cobblestone", host.slot(1).toString());

        // Releasing Shift unpins the panel on the next frame; the same click at (61, 70) then
        // reaches the screen and returns true.
        host.client.setShiftDown(false);
        host.client.extractFrame();
        assertFalse(BundlePanel.isOpen());
        assertTrue(clickAt(61, 70, 0));
    }

    @Test
    void thePanelsHitTestingStopsAtItsEdges() {
        // Ten dirt entries fill eight cells of the first row and two of the second.
        ItemStack[] ten = Collections.nCopies(10, new ItemStack(Items.DIRT)).toArray(ItemStack[]::new);
        pinBundleInSlot9(ten);
        // Eight columns, two rows: 208 × 85 at (38, 33), the grid from (43, 50) to (187, 86).
        for (double[] p : new double[][] {{42.5, 52}, {43, 49.5}, {187, 52}, {43, 86}}) {
            // Each point lies just outside the grid but inside the panel: left of x 43, above y
            // 50, on the right edge x 187 and the bottom edge y 86. The click is swallowed (false)
            // and nothing leaves the bundle, so the left and top edges are inclusive and the right
            // and bottom exclusive.
            assertFalse(clickAt(p[0], p[1], 0));
            // Release, drag and scroll over the panel are swallowed too; with ||, any one
            // returning true fails the assertion.
            assertFalse(host.client.release(0) || host.client.drag(0, 0, 0) || host.client.scroll(0, 1));
        }
        assertEquals(10, contents(host.slot(9)).size());
        // Column (61 − 43) / 18 = 1 and row (85.9 − 50) / 18 = 1.99, so row 1: cell 8 + 1 = 9, the
        // tenth entry, leaves and nine remain.
        assertFalse(clickAt(61, 85.9, 0));
        assertEquals(9, contents(host.slot(9)).size());
        // x 37 is just left of the panel's edge at 38, so both click and release reach the screen.
        assertTrue(clickAt(37, 60, 0) && host.client.release(0));
    }

    @Test
    void inTheCreativeScreenOnlyTheOwnInventoryPins() {
        CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(host.client.player);
        // A bundle in the creative tab grid and one in hotbar slot 0: only hovering the player's
        // own slot at (125, 164) pins the panel.
        screen.getMenu().grid.setItem(0, bundle(new ItemStack(Items.DIRT)));
        host.player.getInventory().setItem(0, bundle(new ItemStack(Items.DIRT)));
        host.client.setScreen(screen);
        host.client.setShiftDown(true);
        host.client.moveMouse(125, 70);
        host.client.extractFrame();
        assertFalse(BundlePanel.isOpen());
        host.client.moveMouse(125, 164);
        host.client.extractFrame();
        assertTrue(BundlePanel.isOpen());
    }

    @Test
    void bundleTooltipsEndWithTheHint() {
        List<Component> lines = new ItemStack(Items.BUNDLE).getTooltipLines();
        // The hint is the last tooltip line of a bundle; the dirt check below shows a dirt stack
        // gets no extra line.
        assertEquals("Hold Shift to open the bundle panel", lines.get(lines.size() - 1).getString());
        assertEquals(1, new ItemStack(Items.DIRT).getTooltipLines().size());
    }

    @Test
    void flyingItemsFlyToTheirContainersAndVanish() {
        // Two chests on opposite sides, at x 4 and x −4, each already holding the item that slot 9
        // or slot 10 deposits into it.
        host.place(Blocks.CHEST, 4, 64, 0).setItem(0, new ItemStack(Items.COBBLESTONE, 1));
        host.place(Blocks.CHEST, -4, 64, 0).setItem(0, new ItemStack(Items.DIRT, 1));
        host.give(9, Items.COBBLESTONE, 1);
        host.give(10, Items.DIRT, 1);
        host.send(QuickStackPayload.NEARBY);
        // After one tick only the first flight exists, and the second appears by tick three, so
        // the flights start staggered; flying items carry negative ids.
        host.ticks(1);
        List<Entity> flying = host.client.level.entitiesForRendering();
        assertEquals(1, flying.size());
        Entity first = flying.get(0);
        assertTrue(first.getId() < 0);
        host.ticks(2);
        assertEquals(2, host.client.level.entitiesForRendering().size());
        Vec3 before = first.position();
        host.client.setPaused(true);
        host.ticks(30);
        assertEquals(before.toString(), first.position().toString());
        host.client.setPaused(false);
        // Thirty unpaused ticks land both items: each entity is removed and one pickup sound plays
        // per flight, two in all.
        host.ticks(30);
        assertTrue(first.isRemoved() && host.client.level.entitiesForRendering().isEmpty());
        assertEquals(2, host.client.level.sounds.stream().filter(s -> s.sound() == SoundEvents.ITEM_PICKUP).count());
    }

    @Test
    void flightsAreCappedOffWhenDisabledAndClearedOnDisconnect() {
        // A batch of 24 identical flights toward (9, 64, 0); three batches make 72.
        FlyingItemsPayload.Flight flight = new FlyingItemsPayload.Flight(new Vec3(9, 64, 0), new ItemStack(Items.ARROW));
        FlyingItemsPayload batch = new FlyingItemsPayload(Vec3.ZERO, Collections.nCopies(24, flight));
        for (int i = 0; i < 3; i++) ServerPlayNetworking.send(host.player, batch);
        host.ticks(80);
        // All sounds are counted: after 80 ticks only 64 of the 72 flights have played, the cap
        // this test is named for.
        assertEquals(64, host.client.level.sounds.size());

        // With flyingItems off, an arriving batch spawns nothing.
        QuickStackConfig.get().flyingItems = false;
        ServerPlayNetworking.send(host.player, batch);
        host.ticks(1);
        assertTrue(host.client.level.entitiesForRendering().isEmpty());
        QuickStackConfig.get().flyingItems = true;
        ServerPlayNetworking.send(host.player, batch);
        host.ticks(1);
        Entity flying = host.client.level.entitiesForRendering().get(0);
        // Disconnecting removes a flight still in the air.
        host.client.disconnect();
        assertTrue(flying.isRemoved());
    }
}
