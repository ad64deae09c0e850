// Stand-in for Minecraft: the client. It connects as a ServerPlayer of the same process, opens and
// closes screens with Fabric's screen events, draws frames, routes the mouse through the screen's
// allow events to its widgets, and ticks. Tasks handed to execute run at once.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The GUI size of a 1280×720 window at scale 3. */
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    private ServerPlayer connection;
    private boolean shiftDown;
    private boolean paused;
    private double mouseX;
    private double mouseY;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean hasShiftDown() {
        return shiftDown;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void execute(Runnable task) {
        task.run();
    }

    /** The server's player this client is connected as, or null. */
    public ServerPlayer connectedPlayer() {
        return connection;
    }

    public void connect(ServerPlayer serverPlayer) {
        connection = serverPlayer;
        level = new ClientLevel();
        player = new LocalPlayer(level, serverPlayer);
    }

    /** Leaves the server: the client's and then the server's disconnect events fire. */
    public void disconnect() {
        setScreen(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection.connection,
                connection.level().getServer());
        connection.remove();
        connection = null;
        player = null;
        level = null;
    }

    /** Closing a container screen closes its menu on the server too. */
    public void setScreen(Screen next) {
        if (screen != null) {
            ScreenEvents.remove(screen).invoker().onRemove(screen);
            if (screen instanceof AbstractContainerScreen<?> old && connection != null
                    && connection.containerMenu == old.getMenu()) connection.closeContainer();
        }
        screen = next;
        if (next != null) {
            next.init(WIDTH, HEIGHT);
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, next, WIDTH, HEIGHT);
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the before-extract listeners, the screen, then the after-extract listeners. */
    public void extractFrame() {
        if (screen == null) return;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        int x = (int) mouseX;
        int y = (int) mouseY;
        ScreenEvents.beforeExtract(screen).invoker().beforeExtract(screen, graphics, x, y, 0);
        screen.extract(graphics, x, y, 0);
        ScreenEvents.afterExtract(screen).invoker().afterExtract(screen, graphics, x, y, 0);
    }

    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    // Each input returns whether it got past the screen's allow listeners to the screen.

    public boolean click(int button) {
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, button);
        if (!ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, event)) return false;
        screen.mouseClicked(event);
        return true;
    }

    public boolean release(int button) {
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, button);
        return ScreenMouseEvents.allowMouseRelease(screen).invoker().allowMouseRelease(screen, event);
    }

    public boolean drag(int button, double dx, double dy) {
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, button);
        boolean allowed = ScreenMouseEvents.allowMouseDrag(screen).invoker().allowMouseDrag(screen, event, dx, dy);
        moveMouse(mouseX + dx, mouseY + dy);
        return allowed;
    }

    public boolean scroll(double horizontal, double vertical) {
        return ScreenMouseEvents.allowMouseScroll(screen).invoker()
                .allowMouseScroll(screen, mouseX, mouseY, horizontal, vertical);
    }
}
