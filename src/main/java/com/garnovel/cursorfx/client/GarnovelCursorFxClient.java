/*
 * Registers a key binding, a HUD render callback and an end-of-tick callback. It uses them to keep
 * the GLFW cursor mode, a styled native cursor and the shared CursorFxEffectManager in step with
 * the client state. Each tick first handles key presses. It then either forces the first-person
 * lock once, or syncs the system cursor and clears effects when no context should render. Drawing
 * happens in renderHud when field_1755 is null and in the public renderScreen when it is not. The
 * static flags systemCursorHiddenByMod and firstPersonBypassActive carry state between ticks, so
 * mode changes run only on transitions.
 */
package com.garnovel.cursorfx.client;

import com.garnovel.cursorfx.client.config.CursorFxConfig;
import com.garnovel.cursorfx.client.effect.CursorFxEffectManager;
import com.garnovel.cursorfx.client.integration.DungeonIsoCompat;
import com.garnovel.cursorfx.client.integration.NativeCursorManager;
import com.garnovel.cursorfx.client.integration.WindowsCursorConfiner;

import java.awt.AWTException;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class GarnovelCursorFxClient implements ClientModInitializer {
    private static class_304 openConfigKey;
    private static final CursorFxEffectManager EFFECTS = CursorFxEffectManager.instance();
    /**
     * True while the mod has left the GLFW cursor hidden or disabled. Because of it,
     * syncSystemCursor restores the default cursor and normal mode only when the mod itself
     * changed them.
     */
    private static boolean systemCursorHiddenByMod;
    /**
     * Created on the first desktop move and then reused. It stays null when the environment is
     * headless, because moveMouseOnDesktop returns before creating it.
     */
    private static Robot mouseRobot;
    /**
     * Set on the first tick of a forced first-person lock, so the release-and-lock sequence runs
     * once per entry. Cleared on any tick where the lock no longer applies.
     */
    private static boolean firstPersonBypassActive;

    @Override
    public void onInitializeClient() {
        // Runs before any callback is registered, so the first frame already uses the selected
        // preset unless enableCustomOverride is set.
        CursorFxConfig.live().applySelectedPresetIfNeeded();
        openConfigKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.garnovel_cursorfx.open_config", class_3675.class_307.field_1668, GLFW.GLFW_KEY_F10, "category.garnovel_cursorfx")
        );
        HudRenderCallback.EVENT.register(GarnovelCursorFxClient::renderHud);
        ClientTickEvents.END_CLIENT_TICK.register(GarnovelCursorFxClient::tickClient);
    }

    private static void tickClient(class_310 client) {
        // Keeps opening a CursorFxConfigScreen, with the current field_1755 passed in, for as long
        // as method_1436 returns true.
        while (openConfigKey.method_1436()) {
            client.method_1507(new CursorFxConfigScreen(client.field_1755));
        }

        // While the lock applies, the method returns early, so syncSystemCursor cannot unhide or
        // confine the cursor. The lock itself is enforced only on the first such tick.
        if (shouldForceFirstPersonLock(client)) {
            if (!firstPersonBypassActive) {
                WindowsCursorConfiner.release();
                enforceFirstPersonLock(client);
                // Marking the cursor as mod-hidden means the first syncSystemCursor after the lock
                // ends restores the default shape, and also the normal mode unless method_1613
                // holds.
                systemCursorHiddenByMod = true;
                firstPersonBypassActive = true;
            }
            return;
        }
        firstPersonBypassActive = false;

        syncSystemCursor(client);
        // Outside a renderable context, transient effects are dropped and confinement is released,
        // so nothing stale remains when rendering resumes.
        if (!shouldRenderInCurrentContext(client)) {
            EFFECTS.clearTransientEffects();
            WindowsCursorConfiner.release();
        }
    }

    private static void renderHud(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // renderScreen handles the non-null case, so the two draw paths never both run in the same
        // state.
        if (client.field_1755 != null) {
            return;
        }

        if (!shouldRenderInCurrentContext(client)) {
            return;
        }

        EFFECTS.render(context, client);
    }

    public static void renderScreen(class_332 context, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 == null) {
            return;
        }

        if (!CursorFxConfig.live().showScreens) {
            return;
        }

        // The screen path takes its position from the mouseX/mouseY arguments, clamped to the
        // scaled window, instead of from confinement.
        EFFECTS.updateCursor(
                clampScaledX(client, mouseX),
                clampScaledY(client, mouseY)
        );
        EFFECTS.render(context, client);
    }

    /**
     * Converts raw X to scaled units by multiplying by method_4486 and dividing by method_4480.
     * For example, raw 960 with raw width 1920 and scaled width 480 gives 240, which is then
     * clamped.
     */
    private static double scaledMouseX(class_310 client) {
        return clampScaledX(client,
                client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480());
    }

    private static double scaledMouseY(class_310 client) {
        return clampScaledY(client,
                client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507());
    }

    /**
     * With field_1755 null, showHud and the HUD virtual-cursor checks must both pass. Otherwise
     * only showScreens matters.
     */
    private static boolean shouldRenderInCurrentContext(class_310 client) {
        CursorFxConfig config = CursorFxConfig.live();
        if (client.field_1755 == null) {
            return config.showHud && shouldRenderHudVirtualCursor(client);
        }
        return config.showScreens;
    }

    /**
     * Decides each tick whether the system cursor should be hidden and whether it should be
     * confined. It then applies a styled native cursor or falls back to hiding it through GLFW.
     * systemCursorHiddenByMod records the outcome.
     */
    private static void syncSystemCursor(class_310 client) {
        if (client == null || client.method_22683() == null) {
            return;
        }

        CursorFxConfig config = CursorFxConfig.live();
        boolean inHud = client.field_1755 == null;
        boolean shouldHide = false;
        boolean shouldConfine = false;

        if (inHud) {
            // Locked first person always hides the cursor and never confines it.
            if (isLockedFirstPersonGameplay(client)) {
                shouldHide = true;
            } else if (config.showHud && shouldRenderHudVirtualCursor(client)) {
                // Hiding needs both the virtual cursor and the replace option. Confining needs
                // only the virtual cursor, so a visible system cursor can still be bounded.
                shouldHide = config.renderVirtualCursorHud && config.replaceSystemCursorHud;
                shouldConfine = config.renderVirtualCursorHud;
            }
        } else {
            shouldHide = config.showScreens && config.renderVirtualCursorScreens && config.replaceSystemCursorScreens;
        }

        long windowHandle = client.method_22683().method_4490();
        // applyStyledCursor is called only when hiding is wanted, locked first person does not
        // hold, and nativeSystemCursor is on. Short-circuiting skips the call in every other case,
        // and its result picks the branch below.
        boolean styled = shouldHide
                && !isLockedFirstPersonGameplay(client)
                && config.nativeSystemCursor
                && NativeCursorManager.applyStyledCursor(client, windowHandle);

        if (styled) {
            // A styled cursor takes the place of hiding, so a cursor the mod hid earlier is
            // switched back to normal unless method_1613 holds.
            if (systemCursorHiddenByMod && !client.field_1729.method_1613()) {
                GLFW.glfwSetInputMode(windowHandle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
            }
            systemCursorHiddenByMod = false;
        } else {
            // Without a styled cursor, any styled one is released first. The cursor is then either
            // hidden with the default shape, or, if the mod had hidden it and no longer wants to,
            // restored and unconfined.
            NativeCursorManager.releaseStyledCursor(windowHandle);
            if (shouldHide) {
                NativeCursorManager.restoreDefaultCursor(windowHandle);
                GLFW.glfwSetInputMode(windowHandle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
            } else if (systemCursorHiddenByMod) {
                NativeCursorManager.restoreDefaultCursor(windowHandle);
                if (!client.field_1729.method_1613()) {
                    GLFW.glfwSetInputMode(windowHandle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
                }
                WindowsCursorConfiner.release();
            }
            systemCursorHiddenByMod = shouldHide;
        }

        // Confinement is reapplied on every tick that wants it, which also refreshes the effect
        // cursor position. Every other tick releases it.
        if (shouldConfine) {
            confineCursorToWindow(client);
        } else {
            WindowsCursorConfiner.release();
        }
    }

    /**
     * True only when field_1755 is null, locked first person does not hold, DungeonIsoCompat is
     * installed and method_31034 returns false.
     */
    private static boolean shouldRenderHudVirtualCursor(class_310 client) {
        if (client == null || client.field_1755 != null) {
            return false;
        }
        if (isLockedFirstPersonGameplay(client)) {
            return false;
        }
        return DungeonIsoCompat.isInstalled() && !client.field_1690.method_31044().method_31034();
    }

    /**
     * Differs from shouldForceFirstPersonLock only by also requiring method_1613, so it becomes
     * true once the lock has taken effect.
     */
    private static boolean isLockedFirstPersonGameplay(class_310 client) {
        return client != null
                && client.field_1755 == null
                && client.field_1690.method_31044().method_31034()
                && client.field_1729.method_1613();
    }

    private static boolean shouldForceFirstPersonLock(class_310 client) {
        return client != null
                && client.field_1755 == null
                && client.field_1690.method_31044().method_31034();
    }

    /**
     * Restores the default cursor shape and calls method_1612 only if method_1613 is false. It
     * then sets GLFW to disabled and clears transient effects.
     */
    private static void enforceFirstPersonLock(class_310 client) {
        long windowHandle = client.method_22683().method_4490();
        NativeCursorManager.restoreDefaultCursor(windowHandle);
        if (!client.field_1729.method_1613()) {
            client.field_1729.method_1612();
        }
        GLFW.glfwSetInputMode(windowHandle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_DISABLED);
        EFFECTS.clearTransientEffects();
    }

    /**
     * Clamps x to [0, width - 1] in scaled units, and returns the input unchanged when there is no
     * client or window. With width 480, an x of 500 gives 479 and an x of -3 gives 0.
     */
    public static double clampScaledX(class_310 client, double x) {
        if (client == null || client.method_22683() == null) {
            return x;
        }
        return Math.max(0.0, Math.min(client.method_22683().method_4486() - 1.0, x));
    }

    public static double clampScaledY(class_310 client, double y) {
        if (client == null || client.method_22683() == null) {
            return y;
        }
        return Math.max(0.0, Math.min(client.method_22683().method_4502() - 1.0, y));
    }

    /**
     * Tries WindowsCursorConfiner first, and when it succeeds the effect cursor takes the mouse
     * position directly. Otherwise it clamps the raw position to the raw window bounds and moves
     * the pointer back itself.
     */
    private static void confineCursorToWindow(class_310 client) {
        if (client == null || client.method_22683() == null) {
            return;
        }

        if (WindowsCursorConfiner.confineToClientWindow(client)) {
            EFFECTS.updateCursor(
                    scaledMouseX(client),
                    scaledMouseY(client)
            );
            return;
        }

        double rawX = client.field_1729.method_1603();
        double rawY = client.field_1729.method_1604();
        double clampedX = Math.max(0.0, Math.min(client.method_22683().method_4480() - 1.0, rawX));
        double clampedY = Math.max(0.0, Math.min(client.method_22683().method_4507() - 1.0, rawY));

        // The pointer is moved only when it lies more than 0.25 raw units outside the bounds.
        // Robot is tried first, and glfwSetCursorPos is used when Robot reports failure.
        if ((Math.abs(rawX - clampedX) > 0.25 || Math.abs(rawY - clampedY) > 0.25)
                && !moveMouseOnDesktop(client, clampedX, clampedY)) {
            GLFW.glfwSetCursorPos(client.method_22683().method_4490(), clampedX, clampedY);
        }

        // The effect cursor uses the clamped position even if the pointer move has not landed yet,
        // converted to scaled units as in scaledMouseX/Y.
        EFFECTS.updateCursor(
                clampScaledX(client, clampedX * client.method_22683().method_4486() / client.method_22683().method_4480()),
                clampScaledY(client, clampedY * client.method_22683().method_4502() / client.method_22683().method_4507())
        );
    }

    /**
     * Adds method_4499 and method_4477 to the rounded client position. For example, (100, 50) plus
     * (639.6, 10.2) moves the pointer to (740, 60). Returns false when headless or when creating
     * the Robot throws AWTException, so the caller falls back to GLFW.
     */
    private static boolean moveMouseOnDesktop(class_310 client, double clientX, double clientY) {
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }

        try {
            if (mouseRobot == null) {
                mouseRobot = new Robot();
            }
            int screenX = client.method_22683().method_4499() + (int) Math.round(clientX);
            int screenY = client.method_22683().method_4477() + (int) Math.round(clientY);
            mouseRobot.mouseMove(screenX, screenY);
            return true;
        } catch (AWTException ignored) {
            return false;
        }
    }
}
