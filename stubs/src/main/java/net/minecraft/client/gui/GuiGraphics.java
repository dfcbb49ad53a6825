package net.minecraft.client.gui;

import java.io.PrintStream;

/** Stand-in for the game's GuiGraphics: draws nothing, and prints each string it is handed, without its colour codes. */
public class GuiGraphics {
    private final PrintStream out;

    public GuiGraphics(PrintStream out) { this.out = out; }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    public int m_280488_(Font font, String text, int x, int y, int colour) {
        String plain = text.replaceAll("§.", "");
        out.println(plain);
        return x + font.width(plain);
    }
}
