/*
 * Supplies the title and the menu when the CPU screen is opened for a player. Each menu it creates
 * gets the same block entity and position the factory was built with, and the title is built from
 * that position.
 */
package com.altelix.screen;

import com.altelix.blockentity.CPUBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CPUScreenFactory implements MenuProvider {

    private final CPUBlockEntity blockEntity;
    private final BlockPos pos;

    public CPUScreenFactory(CPUBlockEntity be, BlockPos pos) {
        this.blockEntity = be;
        this.pos = pos;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("VM CPU - " + pos.m_123344_());
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new CPUMenu(id, inv, blockEntity, pos);
    }
}
