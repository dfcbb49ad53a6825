/*
 * Defines a block that carries a CPUBlockEntity and connects it to player interaction, ticking and
 * redstone. Using the block with a floppy disk that holds a program loads that program into the
 * entity. Using it any other way opens the CPU screen. Interaction and ticking only do work when
 * level.m_5776_() is false. The entity is looked up by position on each call, and its VM redstone
 * output is given back as the block's signal.
 */
package com.altelix.block;

import com.altelix.blockentity.CPUBlockEntity;
import com.altelix.blockentity.ModBlockEntities;
import com.altelix.item.FloppyDiskItem;
import com.altelix.screen.CPUScreenFactory;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class CPUBlock extends BaseEntityBlock {

    public CPUBlock() {
        // The light-level lambda returns 4 for every state, so placed CPUs do not vary by state.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_280658_(NoteBlockInstrument.IRON_XYLOPHONE)
                .m_60999_()
                .m_60978_(3.5F)
                .m_60953_(state -> 4));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CPUBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                    Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.m_5776_()) {
            BlockEntity be = level.m_7702_(pos);
            ItemStack stack = player.m_21120_(hand);
            // Both branches need a CPUBlockEntity at pos; when none is there nothing happens, but
            // the result below is still returned. The boolean from loadFromString is not checked
            // here; assembly errors stay in the entity's assembleErrors.
            if (be instanceof CPUBlockEntity cpu && stack.m_41720_() instanceof FloppyDiskItem
                    && FloppyDiskItem.hasProgram(stack)) {
                // A disk that holds a program is loaded and assembled instead of opening the screen.
                cpu.loadFromString(FloppyDiskItem.getProgram(stack));
            } else if (be instanceof CPUBlockEntity cpuBE) {
                // The cast to ServerPlayer is reached only when m_5776_() is false. pos is written
                // to the extra-data buffer sent with the screen request.
                NetworkHooks.openScreen((ServerPlayer) player, new CPUScreenFactory(cpuBE, pos),
                        buf -> buf.m_130064_(pos));
            }
        }
        // The returned result depends only on the side flag, not on which branch ran.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // No ticker is returned on that side, so tick() is never scheduled there; tick() also
        // checks the flag itself.
        if (level.m_5776_()) return null;
        // The ticker is returned only when the type matches the CPU entity type.
        return m_152132_(type, ModBlockEntities.CPU_BLOCK_ENTITY.get(),
                (lvl, blockPos, blockState, blockEntity) -> blockEntity.tick());
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The same output is returned for every direction, and 0 when the entity is absent or of
        // another type.
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof CPUBlockEntity cpuBE) {
            return cpuBE.getRedstoneOutput();
        }
        return 0;
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }
}
