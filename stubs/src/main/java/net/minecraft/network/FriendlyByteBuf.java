package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/** Stand-in for the game's FriendlyByteBuf: writes and reads the game's values in a netty buffer. */
public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    /**
     * This writes three ints, while the game packs the position into one long.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        buf.writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
        return this;
    }

    public BlockPos m_130135_() { return new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()); }

    /**
     * Ordinals and string lengths go out as fixed ints here, not as the game's VarInts.
     */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        buf.writeInt(value.ordinal());
        return this;
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[buf.readInt()]; }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String longer than " + maxLength);
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length).writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        String s = buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) throw new IllegalArgumentException("String longer than " + maxLength);
        return s;
    }

    /**
     * A null tag throws here, while the game writes an end byte for it.
     */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        try {
            tag.write(new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag m_130260_() {
        try {
            return CompoundTag.read(new ByteBufInputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeByte(int b) {
        buf.writeByte(b);
        return this;
    }

    public byte readByte() { return buf.readByte(); }
}
