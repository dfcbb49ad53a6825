/*
 * Checks the floppy disk item: how its stored program and label show in its name and tooltip, and
 * how right-clicking a CPU with it loads that program instead of opening the CPU screen.
 * FloppyDiskItem.setProgram and setLabel store the disk's data, which the item reads back when
 * asked for its name or tooltip.
 */
package com.altelix.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.altelix.Game;
import com.altelix.blockentity.CPUBlockEntity;
import com.altelix.screen.CPUScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class FloppyDiskTest {

    /**
     * Collects the tooltip lines as plain strings; formatting codes such as §7 stay in the text,
     * and no level or flag is passed.
     */
    private static List<String> tooltip(ItemStack disk) {
        List<Component> lines = new ArrayList<>();
        disk.m_41720_().m_7373_(disk, null, lines, null);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void diskShowsItsProgramInNameAndTooltip() {
        Game.withCpu();
        ItemStack disk = new ItemStack(ModItems.FLOPPY_DISK.get());
        // An empty disk's name is the bare translation key, and its tooltip says it is empty.
        assertEquals("item.altelix.floppy_disk", disk.m_41720_().m_7626_(disk).getString());
        assertEquals(List.of("§7Empty disk", "§8Right-click CPU to load"), tooltip(disk));
        assertFalse(disk.m_41782_());

        // The trailing newline adds no line, so the tooltip counts 2.
        FloppyDiskItem.setProgram(disk, "NOP\nHLT\n");
        FloppyDiskItem.setLabel(disk, "boot");
        assertEquals("Floppy Disk [boot]", disk.m_41720_().m_7626_(disk).getString());
        assertEquals(List.of("§7Label: §fboot", "§7Lines: §f2", "§8Right-click CPU to load"), tooltip(disk));
    }

    @Test
    void rightClickWithADiskLoadsAndAssemblesItsProgram() {
        Minecraft mc = Game.withCpu();
        ItemStack disk = new ItemStack(ModItems.FLOPPY_DISK.get());
        FloppyDiskItem.setProgram(disk, "MOV R2, #7\nHLT");
        mc.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, disk);
        mc.useBlock(Game.POS, InteractionHand.MAIN_HAND);

        CPUBlockEntity cpu = Game.cpu(mc.serverLevel);
        // A disk holding a program loads and assembles it at once, so no screen opens; RAM starts
        // with 0x02, the byte a MOV with a number encodes to, as AssemblerTest also shows.
        assertNull(mc.screen);
        assertEquals("MOV R2, #7\nHLT", cpu.getSourceCode());
        assertEquals(0x02, cpu.getVM().getRam()[0]);
        cpu.startVM();
        mc.tick();
        assertEquals(7, cpu.getVM().getRegisters()[2]);

        // An empty disk loads nothing, and the click opens the screen as usual.
        mc.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLOPPY_DISK.get()));
        mc.useBlock(Game.POS, InteractionHand.MAIN_HAND);
        assertInstanceOf(CPUScreen.class, mc.screen);
    }
}
