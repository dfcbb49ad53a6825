package net.minecraft.core;

/** Stand-in for the game's BlockPos: the position of one block. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos m_121945_(Direction d) {
        return new BlockPos(m_123341_() + d.dx, m_123342_() + d.dy, m_123343_() + d.dz);
    }
}
