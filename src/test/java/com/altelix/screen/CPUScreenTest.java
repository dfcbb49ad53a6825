package com.altelix.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altelix.Game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

class CPUScreenTest {

    /** A world with the CPU's screen open, its first line replaced by that text. */
    private static Minecraft openWithFirstLine(String text) {
        Minecraft mc = Game.withCpu();
        mc.useBlock(Game.POS, InteractionHand.MAIN_HAND);
        editor(mc).m_94144_(text);
        return mc;
    }

    private static EditBox editor(Minecraft mc) {
        return (EditBox) mc.screen.children().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
    }

    @Test
    void failedAssembleOnANewCpuShowsItsErrorInTheStatusBar() {
        Minecraft mc = openWithFirstLine("FOO R1");
        mc.screen.pressButton("Assemble");
        mc.tick();
        assertTrue(Game.render(mc).contains("● PAUSED | ERR: Line 1: Unknown mnemonic: FOO"));
    }
}
