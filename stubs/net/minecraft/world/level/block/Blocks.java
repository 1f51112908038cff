// Stand-in for Minecraft's Blocks: a few real vanilla blocks, with their ids and property names.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import java.util.List;

public class Blocks {
    // AIR
    public static final Block f_50016_ = new Block("air", false);

    public static final List<Block> ALL = List.of(
        f_50016_,
        new Block("stone", false),
        new Block("oak_leaves", false, new IntegerProperty("distance", 1, 7), new BooleanProperty("persistent")),
        new Block("chest", true)
    );
}
