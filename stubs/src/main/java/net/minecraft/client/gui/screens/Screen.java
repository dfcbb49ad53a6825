package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's Screen: its window size, font, title and widgets. */
public abstract class Screen {
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public List<GuiEventListener> children() { return children; }

    /** Opens the screen in a window of that size. */
    public void init(int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        f_96547_ = new Font();
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    /** No widget here takes keys, so a key the screen leaves is not handled. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }

    public boolean m_7043_() { return true; }

    /** A click on the button whose message holds that text. */
    public void pressButton(String text) {
        for (GuiEventListener child : children) {
            if (child instanceof Button b && b.getMessage().getString().contains(text)) b.onPress();
        }
    }
}
