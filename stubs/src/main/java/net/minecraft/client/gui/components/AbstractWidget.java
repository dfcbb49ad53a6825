package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's widget: its bounds and message. */
public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    /**
     * Position and size are fixed here, but the game's widget can be moved and resized after it is
     * made.
     */
    protected final int x, y, width, height;
    private final Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    /** A click into the widget focuses it. */
    public void setFocused(boolean focused) { this.focused = focused; }

    public boolean m_93696_() { return focused; }
}
