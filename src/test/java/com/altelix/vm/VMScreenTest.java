/*
 * Drives VMScreen through putChar and the cursor setters, then reads rows back as strings.
 */
package com.altelix.vm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VMScreenTest {

    private static String row(VMScreen screen, int row) {
        return new String(screen.getBuffer()[row]);
    }

    private static void write(VMScreen screen, String text) {
        for (char c : text.toCharArray()) screen.putChar(c);
    }

    @Test
    void newlineStartsTheNextRowAndAFullRowContinues() {
        VMScreen screen = new VMScreen(4, 3);
        // On a 4 by 3 screen, AB ends at the newline, CDEF fills row 1, and G wraps onto row 2.
        write(screen, "AB\nCDEFG");
        assertEquals("AB  ", row(screen, 0));
        assertEquals("CDEF", row(screen, 1));
        assertEquals("G   ", row(screen, 2));
    }

    @Test
    void writingPastTheLastRowScrollsUpByOne() {
        VMScreen screen = new VMScreen(4, 2);
        // The newline after B passes the last of two rows, so A scrolls off before C is written.
        write(screen, "A\nB\nC");
        assertEquals("B   ", row(screen, 0));
        assertEquals("C   ", row(screen, 1));
    }

    @Test
    void cursorStaysInsideAndClearBlanksEverything() {
        VMScreen screen = new VMScreen(4, 2);
        // 99 is held at column 3 and -5 at row 0; the X then fills the row and moves the cursor to
        // row 1, but clear sends it back to 0, 0.
        screen.setCursorX(99);
        screen.setCursorY(-5);
        screen.putChar('X');
        assertEquals("   X", row(screen, 0));
        screen.clear();
        screen.putChar('Y');
        assertEquals("Y   ", row(screen, 0));
        assertEquals("    ", row(screen, 1));
    }
}
