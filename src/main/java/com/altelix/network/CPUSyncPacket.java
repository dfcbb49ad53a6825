package com.altelix.network;

import com.altelix.blockentity.CPUBlockEntity;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет: сервер → клиент
 * Синхронизирует состояние CPU для отображения в GUI.
 */
public class CPUSyncPacket {

    private final BlockPos pos;
    private final CompoundTag data;

    public CPUSyncPacket(BlockPos pos, CompoundTag data) {
        this.pos = pos;
        this.data = data;
    }

    public static void encode(CPUSyncPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        buf.m_130079_(pkt.data);
    }

    public static CPUSyncPacket decode(FriendlyByteBuf buf) {
        return new CPUSyncPacket(
            buf.m_130135_(),
            buf.m_130260_()
        );
    }

    /**
     * Client-bound; the queued work touches Minecraft, so a copy that reaches the server is
     * dropped before it runs.
     */
    public static void handle(CPUSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
        ctx.get().enqueueWork(() -> {
            // Клиентская сторона — загружаем данные в блок-сущность
            Minecraft mc = Minecraft.m_91087_();
            // No level loaded yet, as when a packet arrives during disconnect, so the update is
            // dropped.
            if (mc.f_91073_ == null) return;

            BlockEntity be = mc.f_91073_.m_7702_(pkt.pos);
            if (be instanceof CPUBlockEntity cpu) {
                // The whole CPU state is replaced from the server tag; a missing block entity
                // ignores the packet.
                cpu.m_142466_(pkt.data);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
