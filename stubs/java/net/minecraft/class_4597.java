// Stand-in for Minecraft 1.21.1's VertexConsumerProvider (class_4597) and its Immediate (class_4598).
package net.minecraft;

public interface class_4597 {
    class class_4598 implements class_4597 {
    }
}
