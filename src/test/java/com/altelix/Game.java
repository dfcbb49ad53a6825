package com.altelix;

import com.altelix.block.ModBlocks;
import com.altelix.blockentity.CPUBlockEntity;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;

/** Loads the mod once, as the game does, and makes worlds with a CPU beside the player. */
public final class Game {
    /**
     * Every world from withCpu puts the CPU here, and the tests reach it through this.
     */
    public static final BlockPos POS = new BlockPos(0, 64, 0);

    static {
        // A class initialises once per run, so the mod loads once for all tests, however many
        // worlds they make.
        ModLoader.load(AltelixMod.class);
    }

    private Game() {
    }

    /** A new client and server with a CPU at POS and the player two blocks from it. */
    public static Minecraft withCpu() {
        Minecraft mc = new Minecraft();
        mc.setBlock(POS, ModBlocks.CPU_BLOCK.get().defaultBlockState());
        // The player is two blocks from the CPU's centre at x 0.5, inside the eight-block limit.
        mc.movePlayer(2.5, 64, 0.5);
        return mc;
    }

    public static CPUBlockEntity cpu(Level level) {
        return (CPUBlockEntity) level.m_7702_(POS);
    }

    /** The text that the open screen draws. */
    public static String render(Minecraft mc) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((AbstractContainerScreen<?>) mc.screen).render(
                new GuiGraphics(new PrintStream(out, true, StandardCharsets.UTF_8)), 0, 0, 0);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A tag as the bytes the game writes to disk or the network. */
    public static byte[] bytes(CompoundTag tag) {
        ByteBuf buf = Unpooled.buffer();
        // Comparing these bytes checks a whole tag, nested tags included, in one assertion.
        new FriendlyByteBuf(buf).m_130079_(tag);
        return ByteBufUtil.getBytes(buf);
    }
}
