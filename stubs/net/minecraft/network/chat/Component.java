// Stand-in for Minecraft's Component: a text shown to a player.
package net.minecraft.network.chat;

public interface Component {
    // literal
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
