package com.nordatra.terrastack.client;

import com.nordatra.terrastack.BundleActionPayload;
import com.nordatra.terrastack.client.mixin.AbstractContainerScreenAccessor;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;

/**
 * Panel inline para ver el contenido de un paquete sin abrir su GUI vanilla
 * anidada. Funciona sobre cualquier pantalla de contenedor mientras se mantiene
 * Mayús: se fija al paquete que esté bajo el ratón y se ancla encima de su slot
 * (o debajo si no cabe).
 *
 * <p>Dibuja recuadro, rejilla de contenido con la cuenta total y los botones de
 * ordenar y sacar todo; cada celda muestra su icono con el tooltip nativo. El clic
 * del ratón se intercepta ANTES que Minecraft y se reenvía al servidor
 * ({@link BundleActionPayload}).
 */
public final class BundlePanel {
    /**
     * Cell pitch in pixels. Cells are filled 17×17, which leaves a 1 px gap between neighbours,
     * and items are drawn at a +1 offset inside each cell.
     */
    private static final int CELL = 18;
    private static final int PAD = 5;
    /** Columnas máximas; con más slots el panel se pliega en filas. */
    private static final int MAX_COLS = 8;
    /** Franja del título. */
    private static final int HEADER = 12;
    /** Franja de los botones. */
    private static final int FOOTER = 16;
    /** Línea de sugerencia. */
    private static final int HINT = 11;

    private static final int BG = 0xF0100010;
    private static final int BORDER = 0xFF5000A0;
    private static final int CELL_BG = 0x40FFFFFF;
    private static final int HOVER = 0x80FFFFFF;
    private static final int BUTTON = 0xFF3A2A55;
    private static final int BUTTON_HOVER = 0xFF6A4AA0;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GRAY = 0xFFAAAAAA;

    /** Fase que se ejecuta antes de la por defecto, para adelantarse a Minecraft. */
    private static final Identifier EARLY = Identifier.fromNamespaceAndPath("terrastack", "early");

    /** Layout del panel, recalculado cada frame y usado también para el hit-test. */
    private record Layout(int x, int y, int w, int h, int cols, int count, int gridX, int gridY, int sortX,
            int takeAllX, int buttonsY, int buttonW) {
        boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }

        /** Índice del slot del bundle bajo el ratón, o -1. */
        int itemAt(double mx, double my) {
            // Needed because the int cast truncates toward zero. Without it, a point half a pixel
            // left of or above the grid would map to column 0 or row 0.
            if (mx < gridX || my < gridY) return -1;
            int col = (int) ((mx - gridX) / CELL);
            int row = (int) ((my - gridY) / CELL);
            // Without this check, a point past the last column would wrap into the next row. With
            // cols 8, column 9 of row 0 would give index 9. Rows are not bounded, so points below
            // the last row are rejected by idx < count instead.
            if (col >= cols) return -1;
            int idx = row * cols + col;
            return idx < count ? idx : -1;
        }

        boolean onSort(double mx, double my) {
            // 12 is the button height, and it must match drawButton.
            return mx >= sortX && mx < sortX + buttonW && my >= buttonsY && my < buttonsY + 12;
        }

        boolean onTakeAll(double mx, double my) {
            return mx >= takeAllX && mx < takeAllX + buttonW && my >= buttonsY && my < buttonsY + 12;
        }
    }

    /** Slot del bundle fijado al pasar el ratón con Mayús pulsada. */
    private static Slot pinned;
    private static Layout layout;

    private BundlePanel() {
    }

    /** Si el panel de paquetes debe mostrarse en el frame actual. */
    public static boolean isOpen() {
        // The pinned slot alone is not enough, because the panel only counts as open while Shift
        // is held.
        return pinned != null && Minecraft.getInstance().hasShiftDown();
    }

    static boolean isBundle(ItemStack stack) {
        return !stack.isEmpty() && stack.get(DataComponents.BUNDLE_CONTENTS) != null;
    }

    /**
     * Engancha el panel a una pantalla de contenedor.
     */
    static void attach(Screen screen) {
        if (!(screen instanceof AbstractContainerScreen)) {
            return;
        }
        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) screen;
        // pinned and layout are static and shared by every screen, so state from a previous screen
        // must not survive into this one.
        pinned = null;
        layout = null;
        ScreenEvents.afterExtract(screen).register(
                (s, graphics, mouseX, mouseY, delta) ->
                        extract(s, acc, graphics, mouseX, mouseY));
        Event<ScreenMouseEvents.AllowMouseClick> click = ScreenMouseEvents.allowMouseClick(screen);
        // Makes the panel's listeners run before any listener registered in the default phase.
        click.addPhaseOrdering(EARLY, Event.DEFAULT_PHASE);
        // AllowMouseClick == true permite que Minecraft siga procesando; devolvemos
        // true solo para los clics que NO fueron al panel.
        click.register(EARLY, (s, event) -> !handleClick(event));
        Event<ScreenMouseEvents.AllowMouseRelease> release = ScreenMouseEvents.allowMouseRelease(screen);
        release.addPhaseOrdering(EARLY, Event.DEFAULT_PHASE);
        // Releases, drags and scrolls over the panel are swallowed so they never reach the slots
        // under it. With no panel, everything passes through.
        release.register(EARLY, (s, event) -> layout == null || !layout.contains(event.x(), event.y()));
        Event<ScreenMouseEvents.AllowMouseDrag> drag = ScreenMouseEvents.allowMouseDrag(screen);
        drag.addPhaseOrdering(EARLY, Event.DEFAULT_PHASE);
        drag.register(EARLY, (s, event, dx, dy) -> layout == null || !layout.contains(event.x(), event.y()));
        Event<ScreenMouseEvents.AllowMouseScroll> scroll = ScreenMouseEvents.allowMouseScroll(screen);
        scroll.addPhaseOrdering(EARLY, Event.DEFAULT_PHASE);
        scroll.register(EARLY, (s, mx, my, h, v) -> layout == null || !layout.contains(mx, my));
        ScreenEvents.remove(screen).register(s -> {
            pinned = null;
            layout = null;
        });
    }

    private static void extract(Screen screen, AbstractContainerScreenAccessor acc,
                                GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        // Releasing Shift unpins. The next Shift press pins whatever bundle is then under the
        // mouse.
        if (!mc.hasShiftDown()) {
            pinned = null;
            layout = null;
            return;
        }
        // A new slot is taken only when nothing is pinned. This lets the mouse leave the slot for
        // the panel without switching bundles.
        if (pinned == null) {
            Slot hovered = acc.terrastack$getHoveredSlot();
            // En creativo solo se admiten paquetes del inventario del jugador.
            if (hovered != null && isBundle(hovered.getItem())
                    && (!(screen instanceof CreativeModeInventoryScreen)
                        || hovered.container instanceof Inventory)) {
                pinned = hovered;
            }
        }
        // The slot's stack can change between frames, for example when the bundle is taken out. If
        // it is no longer a bundle, the panel closes.
        if (pinned == null || !isBundle(pinned.getItem())) {
            pinned = null;
            layout = null;
            return;
        }

        ItemStack bundle = pinned.getItem();
        BundleContents contents = bundle.get(DataComponents.BUNDLE_CONTENTS);
        // Copia de los items del paquete para dibujar este frame.
        List<ItemStack> items = contents.itemCopyStream().toList();

        Font font = mc.font;
        int count = items.size();
        // Columns stay between 1 and 8, and rows are at least 1, so an empty bundle still reserves
        // a row for its message. Examples: 10 items give 8 cols × 2 rows, and 0 items give 1 × 1.
        int cols = Math.max(1, Math.min(MAX_COLS, count));
        int rows = Math.max(1, (count + cols - 1) / cols);
        Component title = bundle.getHoverName();
        int total = 0;
        for (ItemStack s : items) {
            total += s.getCount();
        }
        String header = title.getString() + "  (" + total + ")";
        Component sortLabel = Component.translatable("terrastack.bundle.sort");
        Component takeAllLabel = Component.translatable("terrastack.bundle.take_all");
        Component hint = Component.translatable("terrastack.bundle.hint");

        int buttonW = Math.max(font.width(sortLabel), font.width(takeAllLabel)) + 8;
        int contentW = Math.max(Math.max(cols * CELL, font.width(header)),
                Math.max(buttonW * 2 + 4, font.width(hint)));
        int w = contentW + PAD * 2;
        // With 2 rows: 5 + 12 + 36 + 4 + 16 + 11 + 5 − 4 = 85 px tall.
        int h = PAD + HEADER + rows * CELL + 4 + FOOTER + HINT + PAD - 4;

        // Ancla: encima del paquete si hay sitio, si no debajo — y centrado sobre él.
        int left = acc.terrastack$getLeftPos();
        int top = acc.terrastack$getTopPos();
        int imageW = acc.terrastack$getImageWidth();
        int slotX = left + pinned.x;
        int slotY = top + pinned.y;
        // Centres the panel on the slot's 18 px cell. It is clamped into the container image only
        // if it fits there. The screen clamp comes last, so the 2 px screen margin always wins.
        int x = slotX + CELL / 2 - w / 2;
        if (w <= imageW) {
            x = Math.max(left, Math.min(x, left + imageW - w));
        }
        x = Math.max(2, Math.min(x, screen.width - w - 2));
        int y = slotY - h - 3;
        // Above the slot with a 3 px gap. If that crosses the top margin, it goes below the slot
        // instead.
        if (y < 2) {
            y = slotY + CELL + 2;
        }
        y = Math.max(2, Math.min(y, screen.height - h - 2));

        int gridX = x + PAD;
        int gridY = y + PAD + HEADER;
        int buttonsY = gridY + rows * CELL + 4;
        int sortX = x + PAD;
        int takeAllX = sortX + buttonW + 4;
        // Rebuilt every frame. handleClick hit-tests against the layout drawn last.
        layout = new Layout(x, y, w, h, cols, count, gridX, gridY, sortX, takeAllX, buttonsY, buttonW);

        graphics.fill(x, y, x + w, y + h, BG);
        graphics.outline(x, y, w, h, BORDER);
        graphics.text(font, header, x + PAD, y + PAD, WHITE, true);

        int hoveredIdx = layout.itemAt(mouseX, mouseY);
        for (int i = 0; i < count; i++) {
            int cx = gridX + (i % cols) * CELL;
            int cy = gridY + (i / cols) * CELL;
            graphics.fill(cx, cy, cx + CELL - 1, cy + CELL - 1, CELL_BG);
            if (i == hoveredIdx) {
                graphics.fill(cx, cy, cx + CELL - 1, cy + CELL - 1, HOVER);
            }
            ItemStack s = items.get(i);
            graphics.item(s, cx + 1, cy + 1);
            graphics.itemDecorations(font, s, cx + 1, cy + 1);
        }
        if (count == 0) {
            graphics.text(font, Component.translatable("terrastack.bundle.empty"), gridX, gridY + 5, GRAY, false);
        }
        drawButton(graphics, font, sortLabel, sortX, buttonsY, buttonW, layout.onSort(mouseX, mouseY));
        drawButton(graphics, font, takeAllLabel, takeAllX, buttonsY, buttonW, layout.onTakeAll(mouseX, mouseY));
        graphics.text(font, hint, x + PAD, buttonsY + FOOTER, GRAY, false);

        if (hoveredIdx >= 0) {
            graphics.setTooltipForNextFrame(font, items.get(hoveredIdx), mouseX, mouseY);
        }
    }

    private static void drawButton(GuiGraphicsExtractor graphics, Font font, Component label, int x, int y, int w,
                                   boolean hovered) {
        graphics.fill(x, y, x + w, y + 12, hovered ? BUTTON_HOVER : BUTTON);
        graphics.outline(x, y, w, 12, BORDER);
        graphics.centeredText(font, label, x + w / 2, y + 2, WHITE);
    }

    /** Índice del inventario del jugador que ocupa el paquete {@code stack}, o -1. */
    private static int inventoryIndexOf(ItemStack stack) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return -1;
        }
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Identity comparison: this finds the very stack object held in the slot, not an equal
            // stack elsewhere in the inventory.
            if (inv.getItem(i) == stack) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Delega el clic al servidor si cae dentro del panel. Devuelve true si el
     * clic debe cancelarse (es decir, siempre que haya un panel abierto y el
     * clic caiga dentro de él, sin importar si lo pudimos enviar o no).
     */
    private static boolean handleClick(MouseButtonEvent event) {
        if (layout == null || pinned == null || !layout.contains(event.x(), event.y())) {
            return false;
        }
        // Any click inside the panel is consumed, even when nothing can be sent.
        if (!ClientPlayNetworking.canSend(BundleActionPayload.TYPE)) {
            // Servidor sin el mod: cancelamos el clic para que no caiga al item real.
            return true;
        }
        double mx = event.x();
        double my = event.y();
        // En el inventario del jugador se envía su índice de inventario; en otro
        // contenedor, el índice del slot del menú.
        boolean inInventory = pinned.container instanceof Inventory;
        // The inInventory flag tells the receiver which kind of index slot holds.
        int slot = inInventory ? inventoryIndexOf(pinned.getItem()) : pinned.index;
        if (slot < 0) {
            return true;
        }
        int idx = layout.itemAt(mx, my);
        if (idx >= 0) {
            // The right button takes one item, any other button the whole entry. Sort and take-all
            // are sent with item index 0.
            int action = event.button() == 1 ? BundleActionPayload.TAKE_ONE : BundleActionPayload.TAKE_STACK;
            ClientPlayNetworking.send(new BundleActionPayload(slot, inInventory, action, idx));
        } else if (layout.onSort(mx, my)) {
            ClientPlayNetworking.send(new BundleActionPayload(slot, inInventory, BundleActionPayload.SORT, 0));
        } else if (layout.onTakeAll(mx, my)) {
            ClientPlayNetworking.send(new BundleActionPayload(slot, inInventory, BundleActionPayload.TAKE_ALL, 0));
        }
        // Clicks on the title, padding or hint are consumed too.
        return true;
    }
}
