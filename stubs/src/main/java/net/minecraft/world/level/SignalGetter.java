package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's SignalGetter: asks the block at a position for its redstone signal. */
public interface SignalGetter extends BlockGetter {
    default int m_277185_(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        // Only the block's own signal; the game also takes direct signal through a solid block.
        return state == null ? 0 : state.m_60734_().m_6378_(state, this, pos, direction);
    }
}
