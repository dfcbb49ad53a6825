package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for the game's ItemStack: an item and its data tag. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this.item = item == null ? null : item.asItem(); }

    public Item m_41720_() { return item; }

    public boolean m_41782_() { return tag != null; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
}
