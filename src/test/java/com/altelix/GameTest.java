package com.altelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altelix.block.ModBlocks;
import com.altelix.item.ModItems;
import com.altelix.network.CPUCommandPacket;
import com.altelix.network.CPUSourceCodePacket;
import com.altelix.network.CPUSyncPacket;
import com.altelix.network.ModNetwork;
import com.altelix.screen.CPUScreen;
import com.altelix.screen.ModScreens;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class GameTest {

    private static ResourceLocation id(String path) {
        return new ResourceLocation("altelix", path);
    }

    private static String resource(String path) throws IOException {
        try (InputStream in = GameTest.class.getResourceAsStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void loadingTheModRegistersItsPartsAndMessages() {
        Game.withCpu();
        assertSame(ModBlocks.CPU_BLOCK.get(), ForgeRegistries.BLOCKS.getValue(id("cpu_block")));
        assertSame(ModItems.CPU_BLOCK_ITEM.get(), ForgeRegistries.ITEMS.getValue(id("cpu_block")));
        assertSame(ModItems.FLOPPY_DISK.get(), ForgeRegistries.ITEMS.getValue(id("floppy_disk")));
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("cpu_block"))
                .isValid(ModBlocks.CPU_BLOCK.get().defaultBlockState()));
        assertSame(ModScreens.CPU_MENU_TYPE.get(), ForgeRegistries.MENU_TYPES.getValue(id("cpu_menu")));
        assertEquals(id("main"), ModNetwork.CHANNEL.getName());
        assertEquals(List.of(CPUCommandPacket.class, CPUSourceCodePacket.class, CPUSyncPacket.class),
                ModNetwork.CHANNEL.messageTypes());
    }

    @Test
    void placedCpuHoldsHelloWorldGlowsAndDropsItselfToAPickaxe() throws IOException {
        Minecraft mc = Game.withCpu();
        assertTrue(Game.cpu(mc.serverLevel).getSourceCode().contains("MOV R0, #'H'"));
        BlockState state = mc.serverLevel.getBlockState(Game.POS);
        assertEquals(4, state.getLightEmission());
        assertEquals(RenderShape.MODEL, state.getBlock().m_7514_(state));
        assertTrue(state.getBlock().properties.requiresCorrectToolForDrops);
        assertTrue(resource("/data/minecraft/tags/blocks/mineable/pickaxe.json").contains("\"altelix:cpu_block\""));
        assertTrue(resource("/data/altelix/loot_tables/blocks/cpu_block.json")
                .contains("\"name\": \"altelix:cpu_block\""));
    }

    @Test
    void rightClickOpensTheScreenOnTheClientCopyWhileWithinEightBlocks() {
        Minecraft mc = Game.withCpu();
        assertEquals(InteractionResult.CONSUME, mc.useBlock(Game.POS, InteractionHand.MAIN_HAND));
        CPUScreen screen = assertInstanceOf(CPUScreen.class, mc.screen);
        assertEquals("VM CPU - 0, 64, 0", screen.getTitle().getString());
        assertSame(Game.cpu(mc.f_91073_), screen.getMenu().blockEntity);
        String drawn = Game.render(mc);
        for (String part : List.of("SOURCE", "  1\n; VM8Bit", "\n    MOV R0, #'H'\n", "TERMINAL", "REGISTERS", "R7:00", "PAUSED", "RS OUT: 0")) {
            assertTrue(drawn.contains(part), part);
        }

        AbstractContainerMenu menu = mc.serverPlayer.containerMenu;
        assertTrue(menu.m_6875_(mc.serverPlayer));
        mc.movePlayer(9.5, 64, 0.5);
        assertFalse(menu.m_6875_(mc.serverPlayer));
    }
}
