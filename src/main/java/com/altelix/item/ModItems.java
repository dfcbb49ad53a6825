package com.altelix.item;

import com.altelix.block.ModBlocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Deferred item registry under the "altelix" namespace.
 */
public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "altelix");

    // CPU block as a placeable item
    public static final RegistryObject<Item> CPU_BLOCK_ITEM =
            ITEMS.register("cpu_block", () ->
                    new BlockItem(ModBlocks.CPU_BLOCK.get(),
                            new Item.Properties()));

    // Floppy disk item — holds a program in NBT
    public static final RegistryObject<Item> FLOPPY_DISK =
            ITEMS.register("floppy_disk", () ->
                    new FloppyDiskItem(new Item.Properties().m_41487_(1)));

    /**
     * Must be called with the mod event bus so both items register.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
