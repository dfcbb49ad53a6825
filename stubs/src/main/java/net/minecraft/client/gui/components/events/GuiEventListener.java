package net.minecraft.client.gui.components.events;

/** Stand-in for the game's GuiEventListener. */
public interface GuiEventListener {
    /** Letters reach a widget as typed characters, not here, so by default it leaves a key unhandled. */
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }
}
