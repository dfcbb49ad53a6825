/*
 * Holds the deferred block register and its single CPU block entry; register must be handed the
 * mod event bus so the entry is created when that bus fires registration.
 */
package com.altelix.block;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Deferred block registry under the "altelix" namespace.
 */
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "altelix");

    /**
     * CPUBlock::new runs only when the register fires, so CPU_BLOCK.get() is only usable after
     * that.
     */
    public static final RegistryObject<CPUBlock> CPU_BLOCK =
            BLOCKS.register("cpu_block", CPUBlock::new);

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
