// Stand-in for Forge's ForgeRegistries: the game's items and blocks.
package net.minecraftforge.registries;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ForgeRegistries {
    /**
     * Empty here; Forge's holds every registered item.
     */
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();

    static {
        Blocks.ALL.forEach(block -> BLOCKS.register(block.id, block));
    }
}
