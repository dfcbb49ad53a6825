package net.minecraft.world.phys;

/** Stand-in for the game's BlockHitResult; nothing here reads it. */
public class BlockHitResult {
}
