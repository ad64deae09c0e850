// Stand-in for Fabric API: screen events; those of one screen are made anew each time it is initialised.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/**
 * Fabric API also has BEFORE_INIT and per-screen tick events; this stub offers only these.
 */
public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(AfterInit.class);

    private ScreenEvents() {}

    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    public interface BeforeExtract {
        void beforeExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }

    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }

    public interface Remove {
        void onRemove(Screen screen);
    }

    public static Event<BeforeExtract> beforeExtract(Screen screen) {
        return screen.event(BeforeExtract.class);
    }

    public static Event<AfterExtract> afterExtract(Screen screen) {
        return screen.event(AfterExtract.class);
    }

    public static Event<Remove> remove(Screen screen) {
        return screen.event(Remove.class);
    }
}
