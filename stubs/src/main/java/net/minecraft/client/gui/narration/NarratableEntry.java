package net.minecraft.client.gui.narration;

/** Stand-in for the game's NarratableEntry. */
public interface NarratableEntry {
}
