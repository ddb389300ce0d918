// Stand-in for Minecraft 1.21.1's MinecraftClient (class_310): the window, mouse, options, texture
// and resource managers and the open screen. Creating it runs the mods' main and client
// entrypoints, as Fabric's hook in the game does; tick(), render(), keyPressed() and charTyped()
// are the host's way in, standing for the game loop and the keyboard.
package net.minecraft;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_312 field_1729;
    public final class_327 field_1772 = new class_327();
    private final class_1041 window;
    private final class_1060 textureManager = new class_1060();
    private final class_3300 resourceManager = class_3300.classPath();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_9779 tickCounter = new class_9779() {
    };

    public class_310(int width, int height) {
        instance = this;
        this.window = new class_1041(width, height, "Minecraft 1.21.1");
        this.field_1729 = new class_312(this);
        this.window.setScaleFactor(this.window.method_4476(this.field_1690.method_42474().method_41753(), method_1573()));
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            this.field_1729.method_1610();
            screen.method_25423(this, this.window.method_4486(), this.window.method_4502());
        }
    }

    public class_1041 method_22683() {
        return this.window;
    }

    public class_1060 method_1531() {
        return this.textureManager;
    }

    public class_3300 method_1478() {
        return this.resourceManager;
    }

    public class_4599 method_22940() {
        return this.bufferBuilders;
    }

    public boolean method_1573() {
        return false;
    }

    public void tick() {
        GLFW.glfwPollEvents();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws one frame and returns the context it drew into. */
    public class_332 render() {
        return render(new class_332(this, this.bufferBuilders.method_23000()));
    }

    public <C extends class_332> C render(C context) {
        if (this.field_1755 != null) {
            this.field_1755.method_47413(context, (int) this.field_1729.scaledX(), (int) this.field_1729.scaledY(), 1.0F);
        } else {
            HudRenderCallback.EVENT.invoker().onHudRender(context, this.tickCounter);
        }
        return context;
    }

    /** A key press goes to the open screen, or else to the key bindings. */
    public void keyPressed(int key) {
        if (this.field_1755 != null) {
            this.field_1755.method_25404(key, GLFW.glfwGetKeyScancode(key), 0);
        } else {
            class_304.onKeyPressed(key);
        }
    }

    public void charTyped(char chr) {
        if (this.field_1755 != null) {
            this.field_1755.method_25400(chr, 0);
        }
    }
}
