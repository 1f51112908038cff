/*
 * Keeps a pair of corner blocks for each player and draws the block-aligned box they span as a red
 * wireframe in the world. Clicking a block with the selector item sets one corner, keeps the
 * stored opposite corner, and cancels the click. updateSelection and clearSelection let other code
 * set or drop a selection directly. The shared static map is the only link between the click
 * handlers and the render handler. In the AFTER_PARTICLES stage, the render handler looks up the
 * local player's box, turns it into min and max corners and emits its twelve edges as line
 * vertices.
 */
package com.selmerix.lc_helper;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "lc_helper", value = Dist.CLIENT)
public class SelectionRenderer {

    // Храним два угла для каждого игрока
    private static final Map<UUID, SelectionBox> selections = new HashMap<>();
    
    // Настройки рендера
    private static final int LINE_COLOR = 0xFF0000; // Красный
    /**
     * Passed to RenderSystem.lineWidth while the outline is drawn, and reset to 1 afterwards.
     */
    private static final float LINE_THICKNESS = 6.0f;
    
    /**
     * Corners are stored in click order, and neither has to be the smaller one, so the renderer
     * sorts them per axis.
     */
    public static class SelectionBox {
        public final BlockPos pos1;
        public final BlockPos pos2;
        
        public SelectionBox(BlockPos pos1, BlockPos pos2) {
            this.pos1 = pos1;
            this.pos2 = pos2;
        }
    }
    
    /**
     * Replaces any earlier box for this player, so the map holds at most one box per UUID.
     */
    public static void updateSelection(UUID playerId, BlockPos pos1, BlockPos pos2) {
        selections.put(playerId, new SelectionBox(pos1, pos2));
    }
    
    public static void clearSelection(UUID playerId) {
        selections.remove(playerId);
    }
    
    // Кристалл выделения: левый клик — первый угол, правый клик — второй
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        select(event, true);
    }
    
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        select(event, false);
    }
    
    /**
     * Does nothing unless the held stack matches the registered selector item. Otherwise it writes
     * the clicked block into the slot chosen by first and keeps the other slot.
     */
    private static void select(PlayerInteractEvent event, boolean first) {
        if (!event.getItemStack().m_150930_(lc_helper.SELECTOR.get())) return;
        
        UUID playerId = event.getEntity().m_20148_();
        SelectionBox selection = selections.get(playerId);
        BlockPos pos = event.getPos();
        // Пока второй угол не задан, он совпадает с кликнутым блоком
        BlockPos other = selection == null ? pos : (first ? selection.pos2 : selection.pos1);
        // Example: with no box yet, a left click at (5,64,5) stores (5,64,5) as both corners. A
        // later right click at (8,70,2) keeps pos1 and sets pos2 to (8,70,2).
        updateSelection(playerId, first ? pos : other, first ? other : pos);
        // Cancelling the event stops it from going on to its usual handling once a corner has been
        // taken from it.
        event.setCanceled(true);
    }
    
    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once for each render stage, so drawing only in AFTER_PARTICLES emits the
        // box once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        // This field is dereferenced just below to get the UUID, so drawing stops while it is
        // null.
        if (mc.f_91074_ == null) return;
        
        SelectionBox selection = selections.get(mc.f_91074_.m_20148_());
        if (selection == null) return;
        
        // Получаем актуальную позицию камеры
        Camera camera = mc.f_91063_.m_109153_();
        Vec3 cameraPos = camera.m_90583_();
        
        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        
        // With depth testing on, blocks in front can hide parts of the box. The line width has to
        // be set before any vertex is sent.
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.lineWidth(LINE_THICKNESS);
        
        // Смещаем систему координат
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer builder = bufferSource.m_6299_(RenderType.m_110504_());
        
        // Taking the per-axis minimum and maximum lets the two corners be clicked in any order.
        BlockPos min = new BlockPos(
            Math.min(selection.pos1.m_123341_(), selection.pos2.m_123341_()),
            Math.min(selection.pos1.m_123342_(), selection.pos2.m_123342_()),
            Math.min(selection.pos1.m_123343_(), selection.pos2.m_123343_())
        );
        
        // The +1 moves the far faces to the outer side of the last block, so the box covers whole
        // blocks. Corners (3,60,7) and (1,62,7) give min (1,60,7) and max (4,63,8), a 3x3x1
        // region.
        BlockPos max = new BlockPos(
            Math.max(selection.pos1.m_123341_(), selection.pos2.m_123341_()) + 1,
            Math.max(selection.pos1.m_123342_(), selection.pos2.m_123342_()) + 1,
            Math.max(selection.pos1.m_123343_(), selection.pos2.m_123343_()) + 1
        );
        
        // The matrix already holds the camera offset, so world block coordinates can be passed
        // straight through.
        drawBoxOutline(poseStack.m_85850_().m_252922_(), builder, min, max);
        
        // Завершаем рендеринг
        bufferSource.m_109912_(RenderType.m_110504_());
        
        // Восстанавливаем состояние
        RenderSystem.lineWidth(1.0F);
        RenderSystem.enableBlend();
        RenderSystem.disableDepthTest();
        poseStack.m_85849_();
    }
    
    /**
     * Emits each edge as its own two-vertex segment, so edges share no vertices. The whole-number
     * corner coordinates become floats.
     */
    private static void drawBoxOutline(Matrix4f matrix, VertexConsumer builder, BlockPos min, BlockPos max) {
        // Рисуем все 12 ребер параллелепипеда
        float r = 1.0f, g = 0.0f, b = 0.0f, a = 1.0f; // Красный цвет
        
        // Нижние рёбра
        drawLine(matrix, builder, 
            min.m_123341_(), min.m_123342_(), min.m_123343_(),
            max.m_123341_(), min.m_123342_(), min.m_123343_(), r, g, b, a);
        
        drawLine(matrix, builder, 
            max.m_123341_(), min.m_123342_(), min.m_123343_(),
            max.m_123341_(), min.m_123342_(), max.m_123343_(), r, g, b, a);
        
        drawLine(matrix, builder, 
            max.m_123341_(), min.m_123342_(), max.m_123343_(),
            min.m_123341_(), min.m_123342_(), max.m_123343_(), r, g, b, a);
        
        drawLine(matrix, builder, 
            min.m_123341_(), min.m_123342_(), max.m_123343_(),
            min.m_123341_(), min.m_123342_(), min.m_123343_(), r, g, b, a);
        
        // Верхние рёбра
        drawLine(matrix, builder, 
            min.m_123341_(), max.m_123342_(), min.m_123343_(),
            max.m_123341_(), max.m_123342_(), min.m_123343_(), r, g, b, a);
        
        drawLine(matrix, builder, 
            max.m_123341_(), max.m_123342_(), min.m_123343_(),
            max.m_123341_(), max.m_123342_(), max.m_123343_(), r, g, b, a);
        
        drawLine(matrix, builder, 
            max.m_123341_(), max.m_123342_(), max.m_123343_(),
            min.m_123341_(), max.m_123342_(), max.m_123343_(), r, g, b, a);
        
        drawLine(matrix, builder, 
            min.m_123341_(), max.m_123342_(), max.m_123343_(),
            min.m_123341_(), max.m_123342_(), min.m_123343_(), r, g, b, a);
        
        // Вертикальные рёбра
        drawLine(matrix, builder, 
            min.m_123341_(), min.m_123342_(), min.m_123343_(),
            min.m_123341_(), max.m_123342_(), min.m_123343_(), r, g, b, a);
        
        drawLine(matrix, builder, 
            max.m_123341_(), min.m_123342_(), min.m_123343_(),
            max.m_123341_(), max.m_123342_(), min.m_123343_(), r, g, b, a);
        
        drawLine(matrix, builder, 
            min.m_123341_(), min.m_123342_(), max.m_123343_(),
            min.m_123341_(), max.m_123342_(), max.m_123343_(), r, g, b, a);
        
        drawLine(matrix, builder, 
            max.m_123341_(), min.m_123342_(), max.m_123343_(),
            max.m_123341_(), max.m_123342_(), max.m_123343_(), r, g, b, a);
    }
    
    /**
     * The unit direction of the segment is written as the normal on both ends. Since max exceeds
     * min by at least one on every axis, no edge has zero length to normalize.
     */
    private static void drawLine(Matrix4f matrix, VertexConsumer builder,
                                 float x1, float y1, float z1,
                                 float x2, float y2, float z2,
                                 float r, float g, float b, float a) {
        Vector3f normal = new Vector3f(x2 - x1, y2 - y1, z2 - z1).normalize();
        builder.m_252986_(matrix, x1, y1, z1)
                .m_85950_(r, g, b, a)
                .m_5601_(normal.x, normal.y, normal.z)
                .m_5752_();
                
        builder.m_252986_(matrix, x2, y2, z2)
                .m_85950_(r, g, b, a)
                .m_5601_(normal.x, normal.y, normal.z)
                .m_5752_();
    }
}
