package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Stand-in for the game's client, joined to one server: a server level and the client level that
 * mirrors it, one player in each, and the open screen. Not the game: it draws nothing.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Level serverLevel = new Level(false);
    public ClientLevel f_91073_ = new ClientLevel();
    public final ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
    public final Player player = new Player(f_91073_);
    public Screen screen;

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    /** Places a block on the server; the chunk it sits in reaches the client with the block entity's data. */
    public void setBlock(BlockPos pos, BlockState state) {
        serverLevel.setBlock(pos, state);
        f_91073_.setBlock(pos, state);
        serverLevel.m_7260_(pos, state, state, 3);
    }

    public void movePlayer(double x, double y, double z) {
        serverPlayer.setPos(x, y, z);
        player.setPos(x, y, z);
    }

    /** A right-click on a block: the client's side first, then the server's. */
    public InteractionResult useBlock(BlockPos pos, InteractionHand hand) {
        BlockState state = f_91073_.getBlockState(pos);
        state.m_60734_().m_6227_(state, f_91073_, pos, player, hand, new BlockHitResult());
        state = serverLevel.getBlockState(pos);
        return state.m_60734_().m_6227_(state, serverLevel, pos, serverPlayer, hand, new BlockHitResult());
    }

    /** One game tick: the server level, then the client level. */
    public void tick() {
        serverLevel.tickBlockEntities();
        f_91073_.tickBlockEntities();
    }

    /** Opens a screen in the default window, 427 x 240 GUI pixels; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(427, 240);
    }
}
