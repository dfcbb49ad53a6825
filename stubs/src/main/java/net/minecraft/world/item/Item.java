package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the game's Item; its name is its translation key, which the game's language files turn into text. */
public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    /**
     * The properties are dropped here.
     */
    public Item(Properties properties) {
    }

    @Override
    public Item asItem() { return this; }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /**
     * This gives the bare key as literal text, while the game returns a translatable component for
     * that key.
     */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("item." + ForgeRegistries.ITEMS.getKey(this).toString().replace(':', '.'));
    }

    public static class Properties {
        int maxStackSize = 64;

        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }
    }
}
