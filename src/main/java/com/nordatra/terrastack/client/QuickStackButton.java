/*
 * A square button of SIZE pixels that draws the standard button sprite with an icon sprite on top
 * and runs the given press action when clicked.
 */
package com.nordatra.terrastack.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Botón de una sola acción: muestra el icono de la función y dispara `onPress`.
 */
public final class QuickStackButton extends Button {
    public static final int SIZE = 10;
    private static final int ICON = 8;
    private final Identifier icon;

    public QuickStackButton(int x, int y, Component message, Identifier icon, OnPress onPress) {
        super(x, y, SIZE, SIZE, message, onPress, DEFAULT_NARRATION);
        this.icon = icon;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The default sprite is drawn first so that the icon is painted over it.
        this.extractDefaultSprite(graphics);
        // The one-pixel offset centres the icon: 1 + 8 + 1 = 10 leaves an equal border on each
        // side.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, icon, this.getX() + 1, this.getY() + 1, ICON, ICON);
    }
}
