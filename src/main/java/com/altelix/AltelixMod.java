package com.altelix;

import com.altelix.block.ModBlocks;
import com.altelix.blockentity.ModBlockEntities;
import com.altelix.item.ModItems;
import com.altelix.network.ModNetwork;
import com.altelix.screen.ModScreens;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The class the game constructs for the mod: puts the four registries on the mod event bus, then
 * registers the network messages in common setup and binds the CPU screen in client setup.
 */
@Mod("altelix")
public class AltelixMod {

    public AltelixMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The four registries go on the bus in the constructor, before the mod event bus fires the
        // setup events below.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModScreens.register(modEventBus);
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::clientSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the call out of the parallel setup dispatch, so channel registration
        // runs one step at a time.
        event.enqueueWork(ModNetwork::register);
    }

    /**
     * Only the client gets this event, so the screen classes load on the client alone.
     */
    private void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(ModScreens::registerScreens);
    }
}
