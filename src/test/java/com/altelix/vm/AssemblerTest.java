/*
 * Checks Assembler.assemble on whole programs: the bytes produced, the label addresses and the
 * error messages, all read from the AssemblerResult it returns.
 */
package com.altelix.vm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class AssemblerTest {

    @Test
    void labelsImmediatesAndAddressesEncode() {
        // JMP start encodes as 0x10 and address 3, because JMP takes two bytes and DB 5 one byte
        // before start; each MOV with a number takes three bytes.
        Assembler.AssemblerResult result = Assembler.assemble("""
                ; forward, same-line and own-line labels
                    JMP start
                data: DB 5
                start:
                    MOV R1, #0x1F
                    MOV R2, #0b101
                    MOV R3, #'z'
                    ADD R1, #12
                    STA [200], R1
                    LDA R4, [2]
                    HLT""");
        assertEquals(List.of(), result.errors);
        assertArrayEquals(new int[] {0x10, 3, 5, 2, 1, 0x1F, 2, 2, 5, 2, 3, 'z', 6, 1, 12, 4, 200, 1, 3, 4, 2, 0xFF},
                result.bytecode);
    }

    @Test
    void dbStringKeepsSpacesAndCommasAndLabelsAfterItLandRight() {
        // The string gives five bytes, then come 10 and the comma character, so end sits at byte
        // 7; labels are stored in upper case.
        Assembler.AssemblerResult result = Assembler.assemble("DB \"A B,C\", 10, ','\nend: JMP end");
        assertEquals(List.of(), result.errors);
        assertArrayEquals(new int[] {'A', ' ', 'B', ',', 'C', 10, ',', 0x10, 7}, result.bytecode);
        assertEquals(7, result.labels.get("END"));
    }

    @Test
    void errorsNameTheirLines() {
        // Every bad line is reported, in order, with its line number, while the undefined label is
        // reported without one.
        Assembler.AssemblerResult result = Assembler.assemble("NOP\nFOO R1\nMOV R9, #1\nADD R1\nJMP nowhere");
        assertEquals(List.of("Line 2: Unknown mnemonic: FOO", "Line 3: Invalid register: R9",
                "Line 4: Expected 2 operand(s), got 1", "Undefined label: NOWHERE"), result.errors);
    }
}
