/*
 * Runs assembled programs on VM8Bit directly: load assembles a source and fails on any assembler
 * error, run starts the VM and gives it one tick, and each test then checks registers, flags,
 * stack, terminal or saved state. Each program here reaches HLT, or a fault, within that one tick.
 */
package com.altelix.vm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altelix.Game;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class VM8BitTest {

    private static VM8Bit load(String source) {
        Assembler.AssemblerResult result = Assembler.assemble(source);
        assertEquals(List.of(), result.errors);
        VM8Bit vm = new VM8Bit();
        vm.loadProgram(result.bytecode);
        return vm;
    }

    /** Runs the program for one tick of the game. */
    private static VM8Bit run(String source) {
        VM8Bit vm = load(source);
        vm.start();
        vm.tick();
        return vm;
    }

    private static void assertR0AndFlags(String source, int r0, int flags) {
        // Appends HLT so the run stops right after the instructions under test.
        VM8Bit vm = run(source + "\nHLT");
        assertEquals(r0, vm.getRegisters()[0], source);
        assertEquals(flags, vm.getFlags(), source);
    }

    @Test
    void countdownLoopWritesDigitsToTheTerminal() {
        // R1 counts 3, 2, 1 and each pass writes '0' plus R1; the SUB that reaches 0 sets the zero
        // flag, so JNE falls through to HLT.
        VM8Bit vm = run("""
                MOV R1, #3
                loop: MOV R0, #'0'
                ADD R0, R1
                OUT #0, R0
                SUB R1, #1
                JNE loop
                HLT""");
        assertTrue(vm.isHalted());
        assertEquals("321 ", new String(vm.getScreen().getBuffer()[0], 0, 4));
    }

    @Test
    void arithmeticAndShiftsSetCarryBorrowZeroAndNegative() {
        // 200 + 100 = 300 wraps to 44 with carry; 3 - 5 wraps to 0xFE with carry as borrow plus
        // negative; 5 - 5 gives zero; 0x81 shifted left loses its top bit to carry; 3 shifted
        // right loses its low bit to carry.
        assertR0AndFlags("MOV R0, #200\nADD R0, #100", 44, VM8Bit.FLAG_CARRY);
        assertR0AndFlags("MOV R0, #3\nMOV R1, #5\nSUB R0, R1", 0xFE, VM8Bit.FLAG_CARRY | VM8Bit.FLAG_NEG);
        assertR0AndFlags("MOV R0, #5\nSUB R0, #5", 0, VM8Bit.FLAG_ZERO);
        assertR0AndFlags("MOV R0, #0x81\nSHL R0", 0x02, VM8Bit.FLAG_CARRY);
        assertR0AndFlags("MOV R0, #3\nSHR R0", 1, VM8Bit.FLAG_CARRY);
    }

    @Test
    void cmpDecidesEachConditionalJump() {
        // Each pair lists the jumps that must be taken after CMP; a taken jump reaches MOV R2, #1,
        // while an untaken one halts with R2 still 0.
        Map<String, List<String>> taken = Map.of("5, 5", List.of("JEQ"), "3, 5", List.of("JNE", "JLT"),
                "7, 5", List.of("JNE", "JGT"));
        taken.forEach((pair, jumps) -> {
            for (String jump : List.of("JEQ", "JNE", "JLT", "JGT")) {
                String[] ab = pair.split(", ");
                VM8Bit vm = run("MOV R0, #" + ab[0] + "\nMOV R1, #" + ab[1] + "\nCMP R0, R1\n"
                        + jump + " yes\nHLT\nyes: MOV R2, #1\nHLT");
                assertEquals(jumps.contains(jump) ? 1 : 0, vm.getRegisters()[2], jump + " after CMP " + pair);
            }
        });
    }

    @Test
    void pushPopAndCallRetShareTheStack() {
        // PUSH and CALL share one stack: RET must not take the pushed 7, and SP is back at 0xFF
        // once both are undone.
        VM8Bit vm = run("MOV R0, #7\nPUSH R0\nCALL sub\nPOP R1\nHLT\nsub: MOV R0, #9\nRET");
        assertEquals(7, vm.getRegisters()[1]);
        assertEquals(9, vm.getRegisters()[0]);
        assertEquals(0xFF, vm.getSp());
    }

    @Test
    void haltOrAFaultEndsTheRunUntilReset() {
        VM8Bit vm = run("NOP\nHLT\nNOP");
        assertTrue(vm.isHalted());
        // HLT counts as a cycle, and the NOP after it never runs.
        assertEquals(2, vm.getCycleCount());
        // Start after a halt does nothing until reset.
        vm.start();
        assertFalse(vm.isRunning());
        vm.reset();
        vm.start();
        assertTrue(vm.isRunning());

        // An unknown opcode also halts, and the error records both the byte and the PC.
        VM8Bit bad = run("DB 0x77");
        assertTrue(bad.isHalted());
        assertFalse(bad.isRunning());
        assertEquals("Unknown opcode: 0x77 at PC=0", bad.getLastError());
    }

    @Test
    void saveThenLoadGivesTheSameMachine() {
        VM8Bit vm = run("MOV R3, #0x99\nPUSH R3\nMOV R0, #'Q'\nOUT #0, R0\nOUT #3, R3\nSUB R0, #0x60\nHLT");
        // Redstone input and cycles per tick are set so the saved tag covers them too; the
        // comparison is on encoded bytes.
        vm.setRedstoneInput(6);
        vm.setCyclesPerTick(100);
        VM8Bit copy = new VM8Bit();
        copy.load(vm.save());
        assertArrayEquals(Game.bytes(vm.save()), Game.bytes(copy.save()));
        assertEquals('Q', copy.getScreen().getBuffer()[0][0]);
    }
}
