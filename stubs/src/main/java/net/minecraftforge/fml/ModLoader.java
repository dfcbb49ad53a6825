package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stand-in for FML's mod loader: constructs a mod class whose id META-INF/mods.toml declares, then
 * posts the registry events in the game's order and the two setup events on the mod bus.
 */
public class ModLoader {
    public static Object load(Class<?> modClass) {
        String modId = modClass.getAnnotation(Mod.class).value();
        try (InputStream toml = modClass.getResourceAsStream("/META-INF/mods.toml")) {
            if (toml == null || !new String(toml.readAllBytes(), StandardCharsets.UTF_8).contains("modId=\"" + modId + "\"")) {
                throw new IllegalStateException("META-INF/mods.toml does not declare " + modId);
            }
            Object mod = modClass.getConstructor().newInstance();
            IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
            // The game posts such an event for every one of its registries, not just these four.
            for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
                    ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES)) {
                bus.post(new RegisterEvent(registry));
            }
            bus.post(new FMLCommonSetupEvent());
            // The game posts this only on a physical client, while this stub always posts it.
            bus.post(new FMLClientSetupEvent());
            return mod;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + modId, e);
        }
    }
}
