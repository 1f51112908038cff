// Stand-in for Minecraft's BlockPos: the position of a block.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    // offset
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    // getX
    public int m_123341_() {
        return x;
    }

    // getY
    public int m_123342_() {
        return y;
    }

    // getZ
    public int m_123343_() {
        return z;
    }

    @Override
    public String toString() {
        // Minecraft prints BlockPos{x=, y=, z=}; this prints (x, y, z).
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
