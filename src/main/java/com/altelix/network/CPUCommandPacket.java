/*
 * Carries one control command for the CPU at a block position from the client to the server and
 * carries it out there. encode writes the position and then the command, and decode reads them
 * back in that order. handle runs as queued work on the server. It drops the command unless the
 * sender exists, stands near the block, and the block entity there is a CPU; otherwise it calls
 * the matching CPU method.
 */
package com.altelix.network;

import com.altelix.blockentity.CPUBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет: клиент → сервер
 * Команда для управления CPU (run/pause/reset/step/assemble).
 */
public class CPUCommandPacket {

    /**
     * Each constant maps to one CPU method in handle's switch, so a new constant needs a case
     * there as well or it does nothing.
     */
    public enum Command {
        START, PAUSE, RESET, STEP, ASSEMBLE
    }

    private final BlockPos pos;
    private final Command command;

    public CPUCommandPacket(BlockPos pos, Command command) {
        this.pos = pos;
        this.command = command;
    }

    public static void encode(CPUCommandPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        buf.m_130068_(pkt.command);
    }

    public static CPUCommandPacket decode(FriendlyByteBuf buf) {
        return new CPUCommandPacket(
            buf.m_130135_(),
            buf.m_130066_(Command.class)
        );
    }

    public static void handle(CPUCommandPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!isWithinReach(player, pkt.pos)) return;

            BlockEntity be = player.m_9236_().m_7702_(pkt.pos);
            if (!(be instanceof CPUBlockEntity cpu)) return;

            switch (pkt.command) {
                case START   -> cpu.startVM();
                case PAUSE   -> cpu.pauseVM();
                case RESET   -> cpu.resetVM();
                case STEP    -> cpu.stepVM();
                case ASSEMBLE -> cpu.assembleAndLoad();
            }
        });
        // The packet is marked handled at once, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }

    private static boolean isWithinReach(ServerPlayer player, BlockPos pos) {
        // Distance is measured from the centre of the block, each coordinate offset by 0.5, and
        // must be strictly below 64.
        return player.m_20275_(
            pos.m_123341_() + 0.5,
            pos.m_123342_() + 0.5,
            pos.m_123343_() + 0.5
        ) < 64;
    }
}
