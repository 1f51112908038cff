// Stand-in for Forge's registries: entries keyed by ResourceLocation.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new HashMap<>();

    public void register(ResourceLocation key, V value) {
        entries.put(key, value);
    }

    /**
     * Null for unknown keys; Forge's may return defaults.
     */
    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }
}
