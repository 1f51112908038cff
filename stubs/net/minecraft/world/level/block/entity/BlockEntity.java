// Stand-in for Minecraft's BlockEntity: keeps the data of the block at its position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class BlockEntity {
    private final BlockPos pos;
    private CompoundTag data = new CompoundTag();

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public CompoundTag serializeNBT() {
        return data.copy();
    }

    // load
    public void m_142466_(CompoundTag tag) {
        data = tag.copy();
        System.out.println("[block entity] " + pos + " " + data);
    }
}
