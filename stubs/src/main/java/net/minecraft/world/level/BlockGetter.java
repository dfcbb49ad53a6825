package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's BlockGetter: the blocks and block entities at positions. */
public interface BlockGetter {
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    @Nullable
    BlockState getBlockState(BlockPos pos);
}
