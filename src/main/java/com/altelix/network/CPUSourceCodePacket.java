/*
 * Sends the full program text from the client to the server for the CPU at a block position. The
 * string is written and read with the same 32767 limit on both ends. On the server, the queued
 * work stores it in the block entity only when the sender is present, is close enough, and the
 * block there is a CPU; otherwise the text is discarded without any reply.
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
 * Отправляет исходный код программы на сервер.
 */
public class CPUSourceCodePacket {

    private final BlockPos pos;
    private final String sourceCode;

    public CPUSourceCodePacket(BlockPos pos, String sourceCode) {
        this.pos = pos;
        this.sourceCode = sourceCode;
    }

    public static void encode(CPUSourceCodePacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        buf.m_130072_(pkt.sourceCode, 32767);
    }

    public static CPUSourceCodePacket decode(FriendlyByteBuf buf) {
        return new CPUSourceCodePacket(
            buf.m_130135_(),
            buf.m_130136_(32767)
        );
    }

    public static void handle(CPUSourceCodePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!isWithinReach(player, pkt.pos)) return;

            BlockEntity be = player.m_9236_().m_7702_(pkt.pos);
            if (be instanceof CPUBlockEntity cpu) {
                cpu.setSourceCode(pkt.sourceCode);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private static boolean isWithinReach(ServerPlayer player, BlockPos pos) {
        // Same reach rule as for commands: the distance from the block centre, offset by 0.5 on
        // each axis, must stay below 64.
        return player.m_20275_(
            pos.m_123341_() + 0.5,
            pos.m_123342_() + 0.5,
            pos.m_123343_() + 0.5
        ) < 64;
    }
}
