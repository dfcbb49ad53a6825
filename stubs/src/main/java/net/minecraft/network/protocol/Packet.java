package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** Stand-in for the game's packet. */
public interface Packet<T extends PacketListener> {
}
