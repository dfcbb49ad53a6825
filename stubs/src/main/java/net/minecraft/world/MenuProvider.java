package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Stand-in for the game's MenuProvider: a menu and its title. */
public interface MenuProvider extends MenuConstructor {
    Component m_5446_();
}
