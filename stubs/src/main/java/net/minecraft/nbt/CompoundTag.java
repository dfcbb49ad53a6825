package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the game's CompoundTag: named values, written and read behind the NBT type ids. */
public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { tags.put(key, value); }
    public void m_128379_(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public void m_128382_(String key, byte[] value) { tags.put(key, value); }
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value) instanceof Tag old ? old : null; }

    public String m_128461_(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public boolean m_128471_(String key) { return m_128451_(key) != 0; }
    public int m_128451_(String key) { return tags.get(key) instanceof Number n ? n.intValue() : 0; }
    public byte[] m_128463_(String key) { return tags.get(key) instanceof byte[] b ? b : new byte[0]; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /**
     * The game's NBT stream writes the type id before the name and closes with an end byte, but
     * this one starts with an int count and puts the name first.
     */
    public void write(DataOutput out) throws IOException {
        out.writeInt(tags.size());
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            out.writeUTF(e.getKey());
            if (e.getValue() instanceof Byte b) { out.writeByte(1); out.writeByte(b); }
            else if (e.getValue() instanceof Integer i) { out.writeByte(3); out.writeInt(i); }
            else if (e.getValue() instanceof byte[] b) { out.writeByte(7); out.writeInt(b.length); out.write(b); }
            else if (e.getValue() instanceof String s) { out.writeByte(8); out.writeUTF(s); }
            else { out.writeByte(10); ((CompoundTag) e.getValue()).write(out); }
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) {
            String key = in.readUTF();
            switch (in.readByte()) {
                case 1 -> tag.tags.put(key, in.readByte());
                case 3 -> tag.tags.put(key, in.readInt());
                case 7 -> { byte[] b = new byte[in.readInt()]; in.readFully(b); tag.tags.put(key, b); }
                case 8 -> tag.tags.put(key, in.readUTF());
                // Any id other than 1, 3, 7 or 8 is read as a nested compound here.
                default -> tag.tags.put(key, read(in));
            }
        }
        return tag;
    }
}
