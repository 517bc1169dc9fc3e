/*
 * Runs Launch.main with the Tweaker and a temporary game folder, capturing standard output as
 * lines describing drawn players. It checks that the skin server's slim skin and three-frame cape
 * appear both in the default version and in 1.20.4. Disabling the mod or ignoring the skin
 * injection must leave only default textures. Server and port options must be logged, not passed
 * on.
 */
package org.belrezo.tweaker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.launchwrapper.Launch;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchTest {
    @TempDir
    File gameDir;

    private List<String> launch(String... args) throws Exception {
        // System.out is swapped for the run and restored in finally, so a failing launch does not
        // leave output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        System.setOut(new PrintStream(drawn, true));
        try {
            String[] launchArgs = {"--tweakClass", "org.belrezo.tweaker.Tweaker", "--gameDir", gameDir.getPath(), "--assetsDir", gameDir.getPath(), "--version", "1.21.6"};
            Launch.main(ArrayUtils.addAll(launchArgs, args));
        } finally {
            System.setOut(out);
        }
        return drawn.toString().lines().toList();
    }

    private List<String> log() throws IOException {
        return Files.readAllLines(new File(gameDir, "tlLoader/Tweaker.log").toPath());
    }

    private static void assertSlimPlayerWithAnimatedCape(List<String> drawn) {
        // The first line still shows a default skin, since textures load asynchronously.
        assertTrue(drawn.get(0).startsWith("skin minecraft:textures/entity/player/"), drawn.get(0));
        for (int frame = 0; frame < 3; frame++) {
            // Each of frames 0 to 2 must appear as both cape and elytra, so the animation advanced
            // during the run.
            String cape = "tlskincape:skins/alice/cape/" + frame;
            assertTrue(drawn.contains("skin tlskincape:skins/alice slim, cape " + cape + ", elytra " + cape + ", texture loaded true"), drawn.toString());
        }
    }

    @Test
    void drawsThePlayerWithTheSkinServersSkinAndAnimatedCapeAlsoBefore1215() throws Exception {
        assertSlimPlayerWithAnimatedCape(launch("--username", "alice"));
        // Overrides the version TLModCfg reports; it is cleared right after the launch so later
        // tests see the default.
        System.setProperty("tlmod.minecraftVersion", "1.20.4");
        List<String> drawn = launch("--username", "alice");
        System.clearProperty("tlmod.minecraftVersion");
        assertSlimPlayerWithAnimatedCape(drawn);
    }

    @Test
    void disabledOrIgnoredSkinInjectionDrawsTheDefaultSkinOnly() throws Exception {
        assertEquals(List.of("skin minecraft:textures/entity/player/wide/steve.png wide, cape null, elytra null, texture loaded false"),
                launch("--username", "bob", "--disable_tl_skin_cape"));
        assertTrue(log().contains("TLSkinCape disabled."));
        List<String> drawn = launch("--username", "bob", "--tl-ignore-injection", "skin");
        assertFalse(drawn.toString().contains("tlskincape"), drawn.toString());
    }

    @Test
    void connectionParamsAreLoggedAndNotHandedOnToTheGame() throws Exception {
        Tweaker tweaker = new Tweaker();
        tweaker.acceptOptions(List.of("--username", "bob", "--server", "host", "--port", "25570"), gameDir, gameDir, "1.21.6");
        String dir = gameDir.getAbsolutePath();
        // --server and --port are removed, and gameDir and assetsDir come back as absolute paths.
        assertArrayEquals(new String[]{"--username", "bob", "--gameDir", dir, "--assetsDir", dir, "--version", "1.21.6"}, tweaker.getLaunchArguments());
        assertTrue(log().contains("[Connector] Found connection params: host:25570."));
    }
}
