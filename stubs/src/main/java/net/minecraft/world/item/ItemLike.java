package net.minecraft.world.item;

/** Stand-in for the game's ItemLike. */
public interface ItemLike {
    Item asItem();
}
