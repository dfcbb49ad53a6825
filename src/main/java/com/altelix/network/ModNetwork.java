/*
 * Creates the mod's single channel and registers the three packet types on it with increasing ids.
 * Both sides accept a peer only when its protocol string equals "1", so a side with a different
 * PROTOCOL value is refused.
 */
package com.altelix.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("altelix", "main"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals
    );

    /**
     * Ids come out 0, 1 and 2 in call order, so the order of the calls in register must be the
     * same on client and server.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL.registerMessage(
            id++,
            CPUCommandPacket.class,
            CPUCommandPacket::encode,
            CPUCommandPacket::decode,
            CPUCommandPacket::handle
        );
        CHANNEL.registerMessage(
            id++,
            CPUSourceCodePacket.class,
            CPUSourceCodePacket::encode,
            CPUSourceCodePacket::decode,
            CPUSourceCodePacket::handle
        );
        CHANNEL.registerMessage(
            id++,
            CPUSyncPacket.class,
            CPUSyncPacket::encode,
            CPUSyncPacket::decode,
            CPUSyncPacket::handle
        );
    }
}
