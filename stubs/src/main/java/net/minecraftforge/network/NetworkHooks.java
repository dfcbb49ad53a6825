package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for Forge's NetworkHooks: opens a menu on the server, and its menu and screen on the client. */
public class NetworkHooks {
    private static int lastWindowId;

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        // Never wraps; the game cycles window ids from 1 to 100.
        int windowId = ++lastWindowId;
        player.containerMenu = provider.m_7208_(windowId, player.inventory, player);
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(data);
        // The client reads the extra data with the menu type's factory, then opens the screen bound to the type.
        Minecraft mc = Minecraft.m_91087_();
        Player client = mc.player;
        AbstractContainerMenu menu = player.containerMenu.getType().create(windowId, client.inventory, data);
        client.containerMenu = menu;
        mc.setScreen(MenuScreens.create(menu.getType(), menu, client.inventory, provider.m_5446_()));
    }
}
