// Stand-in for Minecraft's Block: an id, its properties, and whether it has a block entity.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Takes its id directly; Minecraft's blocks get it from the registry and build every state up
 * front.
 */
public class Block {
    public final ResourceLocation id;
    public final boolean hasBlockEntity;
    private final BlockState defaultState;

    public Block(String id, boolean hasBlockEntity, Property<?>... properties) {
        this.id = new ResourceLocation(id);
        this.hasBlockEntity = hasBlockEntity;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.defaultValue);
        }
        this.defaultState = new BlockState(this, values);
    }

    // defaultBlockState
    public BlockState m_49966_() {
        return defaultState;
    }
}
