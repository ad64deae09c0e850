/*
 * Client entry point that wires networking, tick, tooltip and screen events together. Flying-item
 * payloads from the server are handed to FlyingItems through the client's executor, advanced at
 * the end of every client tick, and cleared on disconnect. After any container screen initialises,
 * a bundle panel is attached. The player inventory, chest-style screens and shulker boxes also get
 * icon buttons that send a QuickStackPayload with an action code and the locked slots. Button
 * positions come from the screen's layout, read through the accessor, plus configured offsets, and
 * are recomputed before each frame.
 */
package com.nordatra.terrastack.client;

import com.nordatra.terrastack.FlyingItemsPayload;
import com.nordatra.terrastack.QuickStackConfig;
import com.nordatra.terrastack.QuickStackPayload;
import com.nordatra.terrastack.client.mixin.AbstractContainerScreenAccessor;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class TerraStackClient implements ClientModInitializer {
    private static final Identifier DEPOSIT_NEARBY = Identifier.fromNamespaceAndPath("terrastack", "deposit_nearby");
    private static final Identifier DEPOSIT_HERE = Identifier.fromNamespaceAndPath("terrastack", "deposit_here");
    private static final Identifier SORT = Identifier.fromNamespaceAndPath("terrastack", "sort");

    @Override
    public void onInitializeClient() {
        // The receiver does not call FlyingItems.start itself but queues it with execute on the
        // client, so the payload is acted on from the client's task queue.
        ClientPlayNetworking.registerGlobalReceiver(FlyingItemsPayload.TYPE,
                (payload, context) -> context.client()
                        .execute(() -> FlyingItems.start(payload)));
        ClientTickEvents.END_CLIENT_TICK.register(FlyingItems::tick);
        // Clearing on disconnect stops animations started in one session from still being ticked
        // after leaving it.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> client.execute(FlyingItems::clear));
        // Adds a hint line to bundle tooltips.
        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) -> {
            if (BundlePanel.isBundle(stack))
                lines.add(Component
                        .translatable("terrastack.bundle.tooltip_hint")
                        .withStyle(ChatFormatting.DARK_GRAY));
        });
        // The bundle panel check runs first and also matches InventoryScreen, so the inventory
        // gets both the panel and its buttons.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof AbstractContainerScreen)
                BundlePanel.attach(screen);
            // Player inventory: deposit-nearby and sort-inventory, right of the inventory.
            if (screen instanceof InventoryScreen) {
                // The action is what the server receives. Both sort-inventory specs use
                // SORT_INVENTORY, and both sort actions share the SORT icon.
                addButtons(screen, List.of(
                        new ButtonSpec(QuickStackPayload.NEARBY, DEPOSIT_NEARBY, "terrastack.button.tooltip",
                                "terrastack.button.tooltip.detail", -17, 4, false, true),
                        new ButtonSpec(QuickStackPayload.SORT_INVENTORY, SORT, "terrastack.button.sort_inv",
                                "terrastack.button.sort_inv.detail", -17, 15, false, true)));
            } else if (screen instanceof ContainerScreen || screen instanceof ShulkerBoxScreen) {
                // Chests and shulker boxes: deposit-here and sort beside the title,
                // sort-inventory measured from the bottom of the screen.
                addButtons(screen, List.of(
                        new ButtonSpec(QuickStackPayload.INTO_OPEN, DEPOSIT_HERE, "terrastack.button.into",
                                "terrastack.button.into.detail", 100, 4, false, false),
                        new ButtonSpec(QuickStackPayload.SORT_OPEN, SORT, "terrastack.button.sort",
                                "terrastack.button.sort.detail", 112, 4, false, false),
                        new ButtonSpec(QuickStackPayload.SORT_INVENTORY, SORT, "terrastack.button.sort_inv",
                                "terrastack.button.sort_inv.detail", 148, 96, true, false)));
            }
        });
    }

    /**
     * For rx and ry, fromRight measures rx from the image's right edge (imageWidth + rx), and
     * fromBottom measures ry upward from the image's bottom (imageHeight - ry); otherwise both are
     * offsets from the image's top-left corner.
     */
    private record ButtonSpec(int action, Identifier icon, String titleKey, String detailKey, int rx, int ry,
                              boolean fromBottom, boolean fromRight) {}

    /**
     * Adds one icon button per spec. Position is re-read every frame so the
     * buttons stay attached when the screen moves. Disabled with a tooltip
     * when the server can't receive quick-stack packets.
     */
    private static void addButtons(Screen screen, List<ButtonSpec> specs) {
        // The cast depends on the accessor mixin being applied to AbstractContainerScreen; every
        // caller passes an InventoryScreen, ContainerScreen or ShulkerBoxScreen, all of which are
        // subclasses.
        AbstractContainerScreenAccessor pos = (AbstractContainerScreenAccessor) screen;
        // Availability is sampled once at init to choose the tooltip and enabled state; the click
        // handler checks again, so nothing is sent if the channel is gone by then.
        boolean available = ClientPlayNetworking.canSend(QuickStackPayload.TYPE);
        List<QuickStackButton> buttons = new ArrayList<>();
        for (int i = 0; i < specs.size(); i++) {
            // Each click lambda captures its own spec, so each button sends only its own action
            // code.
            final ButtonSpec spec = specs.get(i);
            QuickStackButton button = new QuickStackButton(
                    specX(pos, spec), specY(pos, spec),
                    Component.translatable(spec.titleKey()),
                    spec.icon(),
                    b -> {
                        if (ClientPlayNetworking.canSend(QuickStackPayload.TYPE))
                            ClientPlayNetworking.send(new QuickStackPayload(spec.action(), IpnCompat.lockedSlots()));
                    });
            if (available)
                button.setTooltip(Tooltip.create(Component
                        .translatable(spec.titleKey()).append("\n")
                        .append(Component.translatable(spec.detailKey()).withStyle(ChatFormatting.GRAY))));
            else {
                button.active = false;
                button.setTooltip(Tooltip.create(Component
                        .translatable("terrastack.button.unavailable")
                        .withStyle(ChatFormatting.RED)));
            }
            // Adding the button to the screen's widget list is what makes it render and receive
            // clicks.
            Screens.getWidgets(screen).add(button);
            buttons.add(button);
        }
        // Buttons and specs are matched by index, which holds because the loop adds exactly one
        // button per spec in order. Re-reading position each frame also picks up changes to the
        // configured offsets.
        ScreenEvents.beforeExtract(screen).register((s, graphics, mouseX, mouseY, tickDelta) -> {
            for (int j = 0; j < buttons.size(); j++) {
                buttons.get(j).setX(specX(pos, specs.get(j)));
                buttons.get(j).setY(specY(pos, specs.get(j)));
            }
        });
    }

    private static int specX(AbstractContainerScreenAccessor pos, ButtonSpec spec) {
        // Example: deposit-nearby has fromRight and rx -17, so with imageWidth 176 it sits at
        // leftPos + 159 + buttonOffsetX.
        int x = spec.fromRight() ? pos.terrastack$getImageWidth() + spec.rx() : spec.rx();
        return pos.terrastack$getLeftPos() + x + QuickStackConfig.get().buttonOffsetX;
    }

    private static int specY(AbstractContainerScreenAccessor pos, ButtonSpec spec) {
        // Example: chest sort-inventory has fromBottom and ry 96, so with imageHeight 166 it sits
        // at topPos + 70 + buttonOffsetY.
        int y = spec.fromBottom() ? pos.terrastack$getImageHeight() - spec.ry() : spec.ry();
        return pos.terrastack$getTopPos() + y + QuickStackConfig.get().buttonOffsetY;
    }
}
