package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's Level: the blocks placed in it, their block entities and their tickers. */
public class Level implements SignalGetter {
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean m_5776_() { return clientSide; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return states.get(pos); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** Places a block; an entity block gets its block entity and, where the block gives one, its ticker. */
    @SuppressWarnings("unchecked")
    public void setBlock(BlockPos pos, BlockState state) {
        // No neighbour updates or client sync here, unlike the game's setBlock with flag 3;
        // callers do those.
        states.put(pos, state);
        blockEntities.remove(pos);
        tickers.remove(pos);
        if (state.m_60734_() instanceof EntityBlock block) {
            BlockEntity be = block.m_142194_(pos, state);
            if (be == null) return;
            be.setLevel(this);
            blockEntities.put(pos, be);
            BlockEntityTicker<BlockEntity> ticker =
                    block.m_142354_(this, state, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) tickers.put(pos, ticker);
        }
    }

    public void tickBlockEntities() {
        tickers.forEach((pos, ticker) -> ticker.tick(this, pos, states.get(pos), blockEntities.get(pos)));
    }

    /** Tells the blocks on all six sides that the block at pos changed. */
    public void m_46672_(BlockPos pos, Block block) {
        // Enum order here, down first; the game updates west, east, down, up, north, then south.
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.m_121945_(direction);
            BlockState state = states.get(neighbour);
            if (state != null) state.m_60734_().neighborChanged(state, this, neighbour, block, pos);
        }
    }

    /** On the server, the block entity's update packet reaches the client level's copy, which loads its tag. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        if (clientSide || be == null || !(be.m_58483_() instanceof ClientboundBlockEntityDataPacket packet)) return;
        BlockEntity copy = Minecraft.m_91087_().f_91073_.m_7702_(packet.getPos());
        if (copy != null) copy.m_142466_(packet.getTag());
    }
}
