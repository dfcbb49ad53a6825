/*
 * A menu without slots that carries the CPU block entity and its position to the screen. Its
 * validity check keeps it open only while the player stays within reach of the block centre, and
 * its slot-transfer method returns the same fixed stack for any index.
 */
package com.altelix.screen;

import com.altelix.blockentity.CPUBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for the VM CPU screen.
 * Holds the CPU block entity and its position.
 */
public class CPUMenu extends AbstractContainerMenu {

    public final CPUBlockEntity blockEntity;
    public final BlockPos pos;

    public CPUMenu(int windowId, Inventory playerInventory, CPUBlockEntity be, BlockPos pos) {
        super(ModScreens.CPU_MENU_TYPE.get(), windowId);
        this.blockEntity = be;
        this.pos = pos;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The same reach rule as the network packets: below 64, measured from the block centre.
        return player.m_20275_(
            pos.m_123341_() + 0.5,
            pos.m_123342_() + 0.5,
            pos.m_123343_() + 0.5
        ) < 64;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
