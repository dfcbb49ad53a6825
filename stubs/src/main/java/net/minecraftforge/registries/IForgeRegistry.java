package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's registry: the values registered under each name. */
public class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    /**
     * A name registered twice is overwritten; Forge's registry rejects it.
     */
    public void register(ResourceLocation key, V value) { values.put(key, value); }

    @Nullable
    public V getValue(ResourceLocation key) { return values.get(key); }

    @Nullable
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : values.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        return null;
    }
}
