// Stand-in for Fabric API: a screen's mouse events; a listener answering false stops the input.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * Fabric API also has before and after mouse events per screen; this stub keeps only the allow
 * ones.
 */
public final class ScreenMouseEvents {
    private ScreenMouseEvents() {}

    public interface AllowMouseClick {
        boolean allowMouseClick(Screen screen, MouseButtonEvent event);
    }

    public interface AllowMouseRelease {
        boolean allowMouseRelease(Screen screen, MouseButtonEvent event);
    }

    public interface AllowMouseDrag {
        boolean allowMouseDrag(Screen screen, MouseButtonEvent event, double dx, double dy);
    }

    public interface AllowMouseScroll {
        boolean allowMouseScroll(Screen screen, double mouseX, double mouseY, double horizontal, double vertical);
    }

    public static Event<AllowMouseClick> allowMouseClick(Screen screen) {
        return screen.event(AllowMouseClick.class);
    }

    public static Event<AllowMouseRelease> allowMouseRelease(Screen screen) {
        return screen.event(AllowMouseRelease.class);
    }

    public static Event<AllowMouseDrag> allowMouseDrag(Screen screen) {
        return screen.event(AllowMouseDrag.class);
    }

    public static Event<AllowMouseScroll> allowMouseScroll(Screen screen) {
        return screen.event(AllowMouseScroll.class);
    }
}
