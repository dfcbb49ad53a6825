package net.minecraft.client.gui.components.events;

/** Stand-in for the game's GuiEventListener. */
public interface GuiEventListener {
}
