/*
 * Starts the game as a separate JVM with the Fabric MixinClassLoader and TestGame's game folder,
 * writes a scripted session to its standard input and reads its combined output. The session must
 * show zero draw calls in its frame, and a cursor that is normal, unlocked, not styled and has no
 * effect position.
 */
package com.garnovel.cursorfx.client.integration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.cursorfx.test.TestGame;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.junit.jupiter.api.Test;

class DungeonIsoAbsentTest {
    /** Runs the example, whose class path holds no dungeons_iso, through a short session. */
    @Test
    void withoutDungeonIsoTheHudShowsNoEffectsAndLeavesTheCursorAlone() throws Exception {
        // Everything after the compiled classes comes from target/classpath.txt, so this test
        // relies on that list leaving dungeons_iso out.
        String classPath = "target/classes" + File.pathSeparator + Files.readString(Path.of("target", "classpath.txt")).trim();
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Xshare:off",
                "-Djava.system.class.loader=net.fabricmc.loader.impl.MixinClassLoader",
                "-D" + FabricLoaderImpl.GAME_DIR_PROPERTY + "=" + TestGame.GAME_DIR, "-cp", classPath, "net.minecraft.client.main.Main")
                .redirectErrorStream(true).start();
        // Closing the stream ends the script. The output is read to the end before waitFor, so the
        // child cannot stall on a full output pipe.
        try (OutputStream session = game.getOutputStream()) {
            session.write("view third\ntick\nmove 100 100\nmove 300 200\nclick left\nframe\ntick\ncursor\n".getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS));
        assertTrue(output.contains("draw calls per frame: [0]"), output);
        assertTrue(output.contains("cursor: glfw normal, locked false, styled false, effects at none"), output);
    }
}
