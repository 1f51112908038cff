// Stand-in for Minecraft's BlockState: a block with a value for each of its properties; never changed, only copied.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * setValue accepts any property and builds a new state; Minecraft throws for a property the block
 * lacks and returns shared states.
 */
public class BlockState {
    public final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    // getProperties
    public Collection<Property<?>> m_61147_() {
        return values.keySet();
    }

    // setValue
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    @Override
    public String toString() {
        return block.id + (values.isEmpty() ? "" : values.entrySet().stream()
            .map(entry -> entry.getKey().m_61708_() + "=" + entry.getValue())
            .collect(Collectors.joining(",", "[", "]")));
    }
}
