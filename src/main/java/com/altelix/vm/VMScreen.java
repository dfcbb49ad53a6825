package com.altelix.vm;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;

/**
 * Text terminal of the VM: a grid of characters and a cursor. A full row continues on the next,
 * and writing past the last row scrolls the rows up by one.
 */
public class VMScreen {

    private final int width;
    private final int height;
    private final char[][] buffer;
    private int cursorX = 0;
    private int cursorY = 0;

    /**
     * Both sizes fix the layout that save and load rely on.
     */
    public VMScreen(int width, int height) {
        this.width = width;
        this.height = height;
        this.buffer = new char[height][width];
        // New char arrays hold character 0, so clear() is what makes every cell a space.
        clear();
    }

    /** Writes at the cursor and moves right; character 10 starts the next row. */
    public void putChar(char c) {
        if (c == 10) {
            newLine();
            return;
        }
        buffer[cursorY][cursorX] = c;
        // Filling the last row scrolls at once, leaving the cursor at the start of a blank last
        // row.
        if (++cursorX >= width) newLine();
    }

    private void newLine() {
        cursorX = 0;
        if (++cursorY < height) return;
        // Past the last row: every row moves up one and the last row starts blank.
        System.arraycopy(buffer, 1, buffer, 0, height - 1);
        // A fresh array replaces the last row. A row reference taken earlier from getBuffer no
        // longer belongs to the screen.
        buffer[height - 1] = new char[width];
        Arrays.fill(buffer[height - 1], ' ');
        cursorY = height - 1;
    }

    /** Both cursor setters keep the cursor inside the screen. */
    public void setCursorX(int x) { cursorX = Math.max(0, Math.min(width - 1, x)); }
    public void setCursorY(int y) { cursorY = Math.max(0, Math.min(height - 1, y)); }

    public void clear() {
        for (char[] row : buffer) Arrays.fill(row, ' ');
        cursorX = 0;
        cursorY = 0;
    }

    /** Rows of characters, height by width; a blank cell is a space. */
    public char[][] getBuffer() { return buffer; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        StringBuilder text = new StringBuilder();
        // Rows are joined with no separator: a 40 by 25 screen saves 1000 characters.
        for (char[] row : buffer) text.append(row);
        tag.m_128359_("text", text.toString());
        tag.m_128405_("cursorX", cursorX);
        tag.m_128405_("cursorY", cursorY);
        return tag;
    }

    public void load(CompoundTag tag) {
        // A missing or shorter text leaves the rest of the screen blank.
        clear();
        String text = tag.m_128461_("text");
        // Text beyond width times height is dropped. Text saved at another width refills the rows
        // at this width: with width 40, character 41 lands at row 1, column 1.
        for (int i = 0; i < text.length() && i < width * height; i++) {
            buffer[i / width][i % width] = text.charAt(i);
        }
        setCursorX(tag.m_128451_("cursorX"));
        setCursorY(tag.m_128451_("cursorY"));
    }
}
