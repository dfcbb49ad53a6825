/*
 * Registers the CPU menu type through a deferred register and links it to CPUScreen on the client.
 * When a menu of this type opens on the client, its factory reads a block position from the extra
 * data. It then looks up the block entity at that position in the player's level and builds a
 * CPUMenu around it.
 */
package com.altelix.screen;

import com.altelix.blockentity.CPUBlockEntity;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModScreens {

    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "altelix");

    public static final RegistryObject<MenuType<CPUMenu>> CPU_MENU_TYPE =
        MENU_TYPES.register("cpu_menu", () ->
            IForgeMenuType.create((windowId, inv, data) -> {
                BlockPos pos = data.m_130135_();
                CPUBlockEntity be = (CPUBlockEntity) inv.f_35978_.m_9236_().m_7702_(pos);
                return new CPUMenu(windowId, inv, be, pos);
            }));

    public static void registerScreens() {
        // Calls get(), so this must run after the deferred register has been attached and its
        // entries registered.
        MenuScreens.m_96206_(CPU_MENU_TYPE.get(), CPUScreen::new);
    }

    public static void register(IEventBus eventBus) {
        // Attaches the deferred register to the given bus, which is what makes CPU_MENU_TYPE
        // resolvable later.
        MENU_TYPES.register(eventBus);
    }
}
