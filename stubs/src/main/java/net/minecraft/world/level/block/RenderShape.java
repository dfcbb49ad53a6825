package net.minecraft.world.level.block;

/** Stand-in for the game's RenderShape. */
public enum RenderShape {
    /**
     * The game also has ENTITYBLOCK_ANIMATED.
     */
    INVISIBLE, MODEL
}
