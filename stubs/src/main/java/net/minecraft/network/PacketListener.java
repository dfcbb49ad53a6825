package net.minecraft.network;

/** Stand-in for the game's packet listener. */
public interface PacketListener {
}
