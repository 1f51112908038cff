/*
 * Checks the selection outline. Clicking blocks with the crystal in hand sets the corners of a
 * box, and a rendered frame should add its edges to the render buffer's recorded list. Each vertex
 * there is a float array: camera-relative position at indices 0-2, RGBA colour at 3-6 and normal
 * at 7-9.
 */
package com.selmerix.lc_helper;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SelectionRendererTest extends HostTest {
    /**
     * Taken once per instance; renderFrame clears this same list rather than replacing it, so the
     * reference stays current.
     */
    private final List<float[]> drawn = Minecraft.m_91087_().m_91269_().m_110104_().drawn;

    @BeforeEach
    void start() throws Throwable {
        output(() -> Main.start(game));
    }

    private static PlayerInteractEvent click(PlayerInteractEvent event) {
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    // An edge as its two corners in the world, in either order
    private static String edge(String a, String b) {
        return a.compareTo(b) < 0 ? a + " " + b : b + " " + a;
    }

    private static String point(float x, float y, float z) {
        // Rounding absorbs the float error left after adding back the camera offset, whose y is
        // 65.62.
        return Math.round(x) + "," + Math.round(y) + "," + Math.round(z);
    }

    @Test
    void crystalClicksSetTheBoxAndAFrameDrawsItsTwelveRedEdges() throws Throwable {
        // Both clicks are cancelled, so the game's own handling of them does not go ahead.
        assertTrue(click(new PlayerInteractEvent.LeftClickBlock(Main.player, new BlockPos(2, 65, 3), Main.hand)).isCanceled());
        assertTrue(click(new PlayerInteractEvent.RightClickBlock(Main.player, new BlockPos(0, 64, 0), Main.hand)).isCanceled());
        output(Main::renderFrame);

        Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        // Twelve edges of two vertices each make 24 entries.
        assertEquals(24, drawn.size());
        Set<String> edges = new HashSet<>();
        for (int i = 0; i < drawn.size(); i += 2) {
            float[] a = drawn.get(i);
            float[] b = drawn.get(i + 1);
            assertEquals("1.0 0.0 0.0 1.0", a[3] + " " + a[4] + " " + a[5] + " " + a[6]);
            // The normal of a line is its direction
            String direction = point(Math.signum(b[0] - a[0]), Math.signum(b[1] - a[1]), Math.signum(b[2] - a[2]));
            assertEquals(direction + " " + direction, point(a[7], a[8], a[9]) + " " + point(b[7], b[8], b[9]));
            // Adding the camera position back turns camera-relative vertices into world corners.
            edges.add(edge(point(a[0] + (float) camera.f_82479_, a[1] + (float) camera.f_82480_, a[2] + (float) camera.f_82481_),
                point(b[0] + (float) camera.f_82479_, b[1] + (float) camera.f_82480_, b[2] + (float) camera.f_82481_)));
        }
        // The box covers both clicked blocks whole: min corner (0,64,0), max block (2,65,3) plus
        // one on each axis gives (3,66,4).
        int[][] box = {{0, 3}, {64, 66}, {0, 4}};
        Set<String> expected = new HashSet<>();
        // Bits 0-2 of corner c pick low or high on x, y and z; joining each corner to the one with
        // a single clear bit set yields each of the 12 edges once, e.g. c = 0, axis 0 links
        // (0,64,0) to (3,64,0).
        for (int c = 0; c < 8; c++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((c >> axis & 1) == 0) {
                    int d = c | 1 << axis;
                    expected.add(edge(point(box[0][c & 1], box[1][c >> 1 & 1], box[2][c >> 2 & 1]),
                        point(box[0][d & 1], box[1][d >> 1 & 1], box[2][d >> 2 & 1])));
                }
            }
        }
        assertEquals(expected, edges);
    }

    @Test
    void nothingIsDrawnAtOtherStagesAfterClearingOrForClicksWithOtherItems() throws Throwable {
        click(new PlayerInteractEvent.LeftClickBlock(Main.player, new BlockPos(1, 64, 1), Main.hand));
        drawn.clear();
        // With a corner set, posting only the AFTER_SKY stage still draws nothing.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, new PoseStack()));
        assertEquals(0, drawn.size());

        // Clearing by the player's UUID removes the selection, so a full frame draws nothing.
        SelectionRenderer.clearSelection(Main.player.m_20148_());
        output(Main::renderFrame);
        assertEquals(0, drawn.size());

        ItemStack stick = new ItemStack(new Item(new Item.Properties()));
        // A click with any other item is left uncancelled and sets no corner.
        assertFalse(click(new PlayerInteractEvent.RightClickBlock(Main.player, new BlockPos(1, 64, 1), stick)).isCanceled());
        output(Main::renderFrame);
        assertEquals(0, drawn.size());
    }
}
