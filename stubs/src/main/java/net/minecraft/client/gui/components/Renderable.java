package net.minecraft.client.gui.components;

/** Stand-in for the game's Renderable. */
public interface Renderable {
}
