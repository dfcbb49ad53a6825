package com.altelix.vm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class AssemblerTest {

    @Test
    void dbStringKeepsSpacesAndCommasAndLabelsAfterItLandRight() {
        Assembler.AssemblerResult result = Assembler.assemble("DB \"A B,C\", 10, ','\nend: JMP end");
        assertEquals(List.of(), result.errors);
        assertArrayEquals(new int[] {'A', ' ', 'B', ',', 'C', 10, ',', 0x10, 7}, result.bytecode);
        assertEquals(7, result.labels.get("END"));
    }
}
