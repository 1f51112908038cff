/*
 * Base class for the tests: JUnit gives each test a new temporary game folder; output captures
 * what an action prints, run feeds one input line to the host, and write puts files under the
 * folder's config directory.
 */
package com.selmerix.lc_helper;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

// The mod in the example host, in a game folder of the test's own; what the host prints is read back
abstract class HostTest {
    @TempDir
    Path game;

    static String output(Executable action) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.execute();
        } finally {
            // Restored in finally, so an action that throws still leaves System.out on the real
            // stream for later tests.
            System.setOut(out);
        }
        String text = buffer.toString(StandardCharsets.UTF_8);
        // Echoed to the real output so the host's lines still show in the test log.
        out.print(text);
        return text;
    }

    static String run(String line) throws Throwable {
        return output(() -> Main.handle(line));
    }

    void write(String path, String text) throws Exception {
        Path file = game.resolve("config").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
