// Stand-in for Blaze3D's RenderSystem: there is no graphics device here, so its calls do nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void lineWidth(float width) {
    }
}
