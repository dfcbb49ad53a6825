package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for Forge's container factory: the client's menu, from the data that opens it. */
public interface IContainerFactory<T extends AbstractContainerMenu> {
    /**
     * Forge's also has create(windowId, inv), which passes null data.
     */
    T create(int windowId, Inventory inv, FriendlyByteBuf data);
}
