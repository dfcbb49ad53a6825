/*
 * Tests the CPU screen as a player uses it: openWith loads a program on the server, ticks so the
 * client copy has it, then right-clicks to open the screen. Buttons are pressed by label, keys are
 * sent through m_7933_, and results are read back from the server CPU or from the text Game.render
 * draws. The line editor is the first EditBox among the screen's children and holds one source
 * line at a time.
 */
package com.altelix.screen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altelix.Game;
import com.altelix.blockentity.CPUBlockEntity;
import com.altelix.vm.VM8Bit;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

class CPUScreenTest {

    /** A world whose CPU holds that program, with the CPU's screen open. */
    private static Minecraft openWith(String program) {
        Minecraft mc = Game.withCpu();
        Game.cpu(mc.serverLevel).loadFromString(program);
        // Ticks before opening so that the client copy the screen reads already has the program.
        mc.tick();
        mc.useBlock(Game.POS, InteractionHand.MAIN_HAND);
        return mc;
    }

    private static EditBox editor(Minecraft mc) {
        return (EditBox) mc.screen.children().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
    }

    private static void key(Minecraft mc, int keyCode) {
        // m_7933_ must report the key as handled, or the test fails at this line.
        assertTrue(mc.screen.m_7933_(keyCode, 0, 0));
    }

    @Test
    void enterKeepsTheLineAndMovesOnWhileUpAndDownStopAtTheEnds() {
        Minecraft mc = openWith("NOP");
        EditBox editor = editor(mc);
        assertEquals("NOP", editor.m_94155_());
        editor.setFocused(true);
        // Key 69, typed into the focused editor, must not close the screen.
        key(mc, 69);
        assertInstanceOf(CPUScreen.class, mc.screen);
        editor.m_94144_("MOV R0, #1");
        // Key 265 on the first line leaves the editor there; key 257 keeps the line and moves on
        // to a new empty one; key 264 on the last line stays put; and 265 then goes back to the
        // line above.
        key(mc, 265);
        assertEquals("MOV R0, #1", editor.m_94155_());
        key(mc, 257);
        assertEquals("", editor.m_94155_());
        editor.m_94144_("HLT");
        key(mc, 264);
        assertEquals("HLT", editor.m_94155_());
        key(mc, 265);
        assertEquals("MOV R0, #1", editor.m_94155_());

        // Assemble joins the lines with newlines and sends them, so the server's source becomes
        // exactly the two edited lines.
        mc.screen.pressButton("Assemble");
        assertEquals("MOV R0, #1\nHLT", Game.cpu(mc.serverLevel).getSourceCode());

        // Twenty more line breaks make the drawn source include line number 21.
        for (int i = 0; i < 20; i++) key(mc, 257);
        assertTrue(Game.render(mc).contains("\n 21\n"));
        editor.m_94144_("NOP");
        // Re-running init, as on a resize, builds a new editor, which must keep the line that has
        // not been assembled yet.
        mc.screen.init(500, 300);
        assertEquals("NOP", editor(mc).m_94155_());
    }

    @Test
    void assembleLoadsTheEditedSourceAndAFailureKeepsTheOldProgram() {
        Minecraft mc = openWith("HLT");
        CPUBlockEntity cpu = Game.cpu(mc.serverLevel);
        int[] program = cpu.getVM().getRam();
        editor(mc).m_94144_("MOV R9, #9");
        mc.screen.pressButton("Assemble");
        assertArrayEquals(program, cpu.getVM().getRam());
        assertEquals("Line 1: Invalid register: R9", cpu.getAssembleErrors());

        editor(mc).m_94144_("MOV R3, #9");
        mc.screen.pressButton("Assemble");
        assertEquals("", cpu.getAssembleErrors());
        // Now only MOV R3, #9 is encoded: 0x02, register 3 and the value 9, followed by a 0.
        assertArrayEquals(new int[] {0x02, 3, 9, 0}, Arrays.copyOf(cpu.getVM().getRam(), 4));
    }

    @Test
    void failedAssembleOnANewCpuShowsItsErrorInTheStatusBar() {
        Minecraft mc = Game.withCpu();
        mc.useBlock(Game.POS, InteractionHand.MAIN_HAND);
        editor(mc).m_94144_("FOO R1");
        mc.screen.pressButton("Assemble");
        // The tick carries the error to the client copy that the status bar is drawn from.
        mc.tick();
        assertTrue(Game.render(mc).contains("● PAUSED | ERR: Line 1: Unknown mnemonic: FOO"));
    }

    @Test
    void runPauseStepAndResetDriveTheServerVm() {
        Minecraft mc = openWith("loop: ADD R0, #1\nOUT #3, R0\nOUT #0, R0\nJMP loop");
        VM8Bit vm = Game.cpu(mc.serverLevel).getVM();
        // Step runs one instruction on the server; ADD takes three bytes, so PC moves from 0 to 3.
        mc.screen.pressButton("Step");
        assertEquals(1, vm.getRegisters()[0]);
        assertEquals(3, vm.getPc());
        mc.screen.pressButton("Run");
        // One tick then executes 64 instructions: from PC 3 the four-instruction loop reaches ADD
        // 16 times, so R0 goes from 1 to 17 and the cycle count reads 64.
        mc.tick();
        assertEquals(64, vm.getCycleCount());
        assertEquals(17, vm.getRegisters()[0]);
        // After Pause, a tick adds no cycles.
        mc.screen.pressButton("Pause");
        mc.tick();
        assertEquals(64, vm.getCycleCount());

        // Reset clears registers, PC, output and terminal but keeps the program: RAM[0] is still
        // 0x06, the byte for ADD with a number.
        mc.screen.pressButton("Reset");
        assertEquals(0, vm.getRegisters()[0]);
        assertEquals(0, vm.getPc());
        assertEquals(0, vm.getRedstoneOutput());
        assertEquals(' ', vm.getScreen().getBuffer()[0][0]);
        assertEquals(0x06, vm.getRam()[0]);
    }

    @Test
    void terminalPortsWriteMoveAndClearAndThePanelShowsThem() {
        // Port 0 writes a character, port 5 clears the terminal (Z is gone and A lands at 0, 0),
        // 10 starts a new row, and ports 1 and 2 set the cursor's column and row, so B lands at
        // column 3 of row 2 on a 40-wide terminal.
        Minecraft mc = openWith("""
                MOV R0, #'Z'
                OUT #0, R0
                OUT #5, R0
                MOV R0, #'A'
                OUT #0, R0
                MOV R0, #10
                OUT #0, R0
                MOV R1, #3
                OUT #1, R1
                MOV R1, #2
                OUT #2, R1
                MOV R0, #'B'
                OUT #0, R0
                HLT""");
        mc.screen.pressButton("Run");
        mc.tick();
        String drawn = Game.render(mc);
        assertTrue(drawn.contains("TERMINAL ─\nA" + " ".repeat(39) + "\n" + " ".repeat(40) + "\n   B "), drawn);
    }

    @Test
    void statusBarShowsRegistersRunStateOutputAndAVmFault() {
        Minecraft mc = openWith("MOV R2, #0x2A\nMOV R0, #9\nOUT #3, R0\nloop: JMP loop");
        mc.screen.pressButton("Run");
        mc.tick();
        String drawn = Game.render(mc);
        assertTrue(drawn.contains("R2:2A"));
        // The loop starts at byte 9, after two MOVs and an OUT of three bytes each, so PC stays 09
        // while it runs; SP FF is the empty stack.
        assertTrue(drawn.contains("● RUNNING  PC:09  SP:FF  FLAGS:00  CYC:64"));
        assertTrue(drawn.contains("RS OUT: 9"));

        // DB 0x77 is not an opcode, so the VM halts with an error, and PC has moved past that
        // single byte.
        Game.cpu(mc.serverLevel).loadFromString("DB 0x77");
        mc.screen.pressButton("Run");
        mc.tick();
        assertTrue(Game.render(mc).contains("● HALTED | Unknown opcode: 0x77 at PC=0  PC:01"));
    }
}
