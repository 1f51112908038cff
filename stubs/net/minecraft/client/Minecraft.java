// Stand-in for Minecraft's client: the local player, the camera and the render buffers.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    // player: null outside a world
    public LocalPlayer f_91074_;
    // gameRenderer
    public final GameRenderer f_91063_ = new GameRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    // getInstance
    public static Minecraft m_91087_() {
        return instance;
    }

    // renderBuffers
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }
}
