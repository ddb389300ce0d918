/*
 * Confines the operating-system cursor on Windows to a rectangle built from the client's position
 * and size readings, by calling ClipCursor in user32 through JNA. release lifts the clip, and
 * active records whether the last confine call succeeded. On other platforms, confine returns
 * false and release does nothing.
 */
package com.garnovel.cursorfx.client.integration;

import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class WindowsCursorConfiner {

    private static boolean active;

    private WindowsCursorConfiner() {
    }

    public static boolean confineToClientWindow(class_310 client) {
        if (!Platform.isWindows() || client == null || client.method_22683() == null) {
            return false;
        }

        int left = client.method_22683().method_4499();
        int top = client.method_22683().method_4477();
        // Right and bottom are the left and top offsets plus the two size readings.
        int right = left + client.method_22683().method_4480();
        int bottom = top + client.method_22683().method_4507();

        WinDef.RECT rect = new WinDef.RECT();
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;

        // Takes the call's result, so a failed clip leaves active false.
        active = CursorClipper.INSTANCE.ClipCursor(rect);

        return active;
    }

    public static void release() {
        if (!Platform.isWindows()) {
            return;
        }

        // A null rectangle removes any clip, even if active is already false.
        CursorClipper.INSTANCE.ClipCursor(null);

        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    @Environment(EnvType.CLIENT)
    private interface CursorClipper extends StdCallLibrary {
        /**
         * Loaded on first use of INSTANCE, which only happens after the Windows check passes.
         */
        CursorClipper INSTANCE = Native.load(
                "user32",
                CursorClipper.class,
                W32APIOptions.DEFAULT_OPTIONS
        );

        boolean ClipCursor(WinDef.RECT rect);
    }
}
