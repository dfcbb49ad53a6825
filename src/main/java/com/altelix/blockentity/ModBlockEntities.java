/*
 * Registers the CPU block entity type in a deferred register, which register attaches to the mod
 * event bus.
 */
package com.altelix.blockentity;

import com.altelix.block.ModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Deferred block entity registry under the "altelix" namespace.
 */
public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "altelix");

    /**
     * The supplier calls ModBlocks.CPU_BLOCK.get(), so the type can only be built once the block
     * entry exists. CPUBlockEntity's constructor in turn reads this entry, so entities can only be
     * made after this registration.
     */
    public static final RegistryObject<BlockEntityType<CPUBlockEntity>> CPU_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("cpu_block", () ->
                    BlockEntityType.Builder.m_155273_(CPUBlockEntity::new,
                            ModBlocks.CPU_BLOCK.get()).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
