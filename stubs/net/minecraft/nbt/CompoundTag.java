// Stand-in for Minecraft's CompoundTag: named int, string and boolean values.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

/**
 * Prints as a sorted key=value map, unlike Minecraft's SNBT text.
 */
public class CompoundTag {
    private final Map<String, Object> values = new TreeMap<>();

    // putInt
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    // putString
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    // putBoolean
    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
