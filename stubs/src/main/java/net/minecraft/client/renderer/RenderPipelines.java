// Stand-in for Minecraft: the render pipelines the mod names.
package net.minecraft.client.renderer;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final Identifier GUI_TEXTURED = Identifier.withDefaultNamespace("pipeline/gui_textured");

    private RenderPipelines() {}
}
