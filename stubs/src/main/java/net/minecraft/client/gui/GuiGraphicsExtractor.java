// Stand-in for Minecraft: what a screen draws on. It draws nothing: a renderer is not rebuilt.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
    }

    public void item(ItemStack stack, int x, int y) {
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    /**
     * Keeps no tooltip, unlike Minecraft, which queues it to draw after the rest of the frame.
     */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
    }

    public void blitSprite(Identifier pipeline, Identifier sprite, int x, int y, int width, int height) {
    }
}
