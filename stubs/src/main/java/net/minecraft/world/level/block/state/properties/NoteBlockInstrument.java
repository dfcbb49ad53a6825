package net.minecraft.world.level.block.state.properties;

/** Stand-in for the game's NoteBlockInstrument. */
public enum NoteBlockInstrument {
    /**
     * The game has many more instruments.
     */
    IRON_XYLOPHONE
}
