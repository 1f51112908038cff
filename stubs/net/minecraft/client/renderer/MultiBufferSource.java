// Stand-in for Minecraft's MultiBufferSource: no renderer; it keeps and prints the transformed vertices and colours drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Nothing is drawn, unlike Minecraft, which sends buffered vertices to the GPU: each vertex is
 * kept as a copy of ten floats per render type, and ending a batch prints the vertices in pairs as
 * line segments and adds them to drawn.
 */
public interface MultiBufferSource {
    // getBuffer
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<float[]>> buffers = new HashMap<>();
        // Vertices drawn, each {x, y, z, r, g, b, a, normal x, y, z}
        public final List<float[]> drawn = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            List<float[]> buffer = buffers.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                private final float[] vertex = new float[10];

                @Override
                public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
                    Vector3f point = matrix.transformPosition(x, y, z, new Vector3f());
                    vertex[0] = point.x;
                    vertex[1] = point.y;
                    vertex[2] = point.z;
                    return this;
                }

                @Override
                public VertexConsumer m_85950_(float r, float g, float b, float a) {
                    vertex[3] = r;
                    vertex[4] = g;
                    vertex[5] = b;
                    vertex[6] = a;
                    return this;
                }

                @Override
                public VertexConsumer m_5601_(float x, float y, float z) {
                    vertex[7] = x;
                    vertex[8] = y;
                    vertex[9] = z;
                    return this;
                }

                @Override
                public void m_5752_() {
                    buffer.add(vertex.clone());
                }
            };
        }

        // endBatch: draws the lines buffered for the type
        public void m_109912_(RenderType type) {
            List<float[]> vertices = Objects.requireNonNullElse(buffers.remove(type), List.of());
            for (int i = 0; i + 1 < vertices.size(); i += 2) {
                float[] from = vertices.get(i);
                float[] to = vertices.get(i + 1);
                System.out.printf("[line] (%.2f, %.2f, %.2f) -> (%.2f, %.2f, %.2f) rgba %.0f %.0f %.0f %.0f normal %.0f %.0f %.0f%n",
                    from[0], from[1], from[2], to[0], to[1], to[2], from[3], from[4], from[5], from[6], from[7], from[8], from[9]);
            }
            drawn.addAll(vertices);
        }
    }
}
