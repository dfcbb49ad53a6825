package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** Stand-in for the game's client-side packet listener. */
public interface ClientGamePacketListener extends PacketListener {
}
