// Stand-in for Minecraft: a screen with its widgets and the Fabric events of this screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class Screen {
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private final Map<Class<?>, Event<?>> events = new HashMap<>();

    public List<AbstractWidget> widgets() {
        return widgets;
    }

    /** The screen's own event for the listener type. */
    @SuppressWarnings("unchecked")
    public <T> Event<T> event(Class<T> type) {
        return (Event<T>) events.computeIfAbsent(type, t -> new Event<>(t));
    }

    /** Lays the screen out for the size; its widgets and events start afresh. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        widgets.clear();
        events.clear();
        init();
    }

    protected void init() {
    }

    public void extract(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : widgets) widget.extract(graphics, mouseX, mouseY, delta);
    }

    /** The first active widget under the click takes it; true when one did. */
    public boolean mouseClicked(MouseButtonEvent event) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.active && widget.visible && widget.isMouseOver(event.x(), event.y())) {
                widget.onClick(event);
                return true;
            }
        }
        return false;
    }
}
