// Stand-in for Minecraft's ServerLevel: keeps the blocks and block entities set in it.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps blocks in maps; setBlock ignores its flags and returns true even for an unchanged state,
 * unlike Minecraft.
 */
public class ServerLevel {
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    // setBlock
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.block.hasBlockEntity) {
            blockEntities.put(pos, new BlockEntity(pos));
        }
        System.out.println("[block] " + pos + " " + state);
        return true;
    }

    // getBlockEntity
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }
}
