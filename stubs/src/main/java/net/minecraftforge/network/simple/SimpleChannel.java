package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.IndexedMessageCodec.MessageHandler;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/** Stand-in for Forge's SimpleChannel: writes each message behind its index, then reads it back and hands it to its handler. */
public class SimpleChannel {
    private final ResourceLocation name;
    private final List<MessageHandler<?>> handlers = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }

    public List<Class<?>> messageTypes() { return handlers.stream().<Class<?>>map(h -> h.type).toList(); }

    public <MSG> MessageHandler<MSG> registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        MessageHandler<MSG> h = new MessageHandler<>(index, type, encoder, decoder, handler);
        handlers.add(h);
        return h;
    }

    /** The message crosses the connection as bytes; the server player at its other end is the sender. */
    public <MSG> void sendToServer(MSG message) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        MessageHandler<?> out = handlers.stream().filter(h -> h.type == message.getClass()).findFirst().orElseThrow();
        buf.writeByte(out.index);
        out.encode(message, buf);
        int index = buf.readByte();
        MessageHandler<?> in = handlers.stream().filter(h -> h.index == index).findFirst().orElseThrow();
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().serverPlayer);
        // The handler runs here, on the caller's thread, before this call returns, while the game
        // sends the bytes over the connection and handles them later on the other side.
        in.decodeAndHandle(buf, context);
    }
}
