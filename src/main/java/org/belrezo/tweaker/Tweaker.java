/*
 * Acts as a LaunchWrapper tweaker that starts the game client with a hook transformer and an
 * injection transformer registered. acceptOptions runs first: it pulls the loader's own flags out
 * of the argument list into public static settings, then builds the array that getLaunchArguments
 * later returns. injectIntoClassLoader registers the transformers by class name and, before
 * 1.20.6, forces fof to load and initialise through the launch class loader. The static block
 * checks for OptiFine's tweaker class, which changes what arguments are passed on.
 */
package org.belrezo.tweaker;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;

import org.apache.commons.lang3.ArrayUtils;
import org.belrezo.Logger;
import org.belrezo.util.TLModCfg;

import unnamed.fof;

public class Tweaker implements ITweaker {
    /**
     * Arguments handed to the game; null until acceptOptions runs.
     */
    private String[] args;

    /**
     * These statics are set by acceptOptions; the initial values stand when a flag is absent.
     */
    public static String serverName;
    public static int serverPort;
    public static boolean isTLSkinCapeEnabled = true;
    public static boolean useOldWearing = false;
    public static boolean isConnectorEnabled = true;
    public static boolean isOptiFineVersion = false;
    public static boolean isConnectorStarted = false;
    public static String[] ignoredInjections;
    /**
     * acceptOptions replaces this with a file-backed logger; earlier messages, such as the
     * OptiFine notice, use this default one.
     */
    public static Logger logger = new Logger();

    static {
        try {
            // A ClassNotFoundException leaves isOptiFineVersion false.
            Class.forName("optifine.OptiFineTweaker");
            isOptiFineVersion = true;
            logger.info("Tweaker: OptiFine detected.");
        } catch (ClassNotFoundException ignored) {}
    }

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
        // Writes to tlLoader/Tweaker.log under the game directory.
        File tweakerLogFile = new File(gameDir, "./tlLoader/Tweaker.log");
        logger = new Logger(tweakerLogFile);

        Tweaker.logger.info("Using Tweaker");
        Tweaker.logger.info("Tweaker: acceptOptions");

        // Works on a copy so the caller's list is untouched; unrecognised arguments stay, in their
        // original order.
        List<String> argsTemp = new ArrayList<>(args);
        Iterator<String> iterator = argsTemp.iterator();
        while (iterator.hasNext()) {
            String arg = iterator.next();
            switch (arg) {
                // Flags with a value remove both the flag and the value after it, so [--server,
                // host, --port, 25566, --x] leaves [--x], with serverName host and serverPort
                // 25566.
                case "--server":
                    iterator.remove();
                    serverName = iterator.next();
                    iterator.remove();
                    break;
                case "--port":
                    iterator.remove();
                    serverPort = Integer.parseInt(iterator.next());
                    iterator.remove();
                    break;
                case "--disable_tl_skin_cape":
                    iterator.remove();
                    isTLSkinCapeEnabled = false;
                    logger.info("TLSkinCape disabled.");
                    break;
                case "--tl_old_wearing":
                    iterator.remove();
                    useOldWearing = true;
                    logger.info("TLSkinCape uses the old wearing hook.");
                    break;
                case "--tl_disable_connector":
                    iterator.remove();
                    isConnectorEnabled = false;
                    break;
                case "--tl-ignore-injection":
                    iterator.remove();
                    // Splits on commas, so "a,b" gives {"a", "b"}.
                    ignoredInjections = iterator.next().split(",");
                    iterator.remove();
                    break;
            }
        }

        // Zero means --port was absent or given as 0, and either way the port becomes 25565.
        if (serverPort == 0) serverPort = 25565;

        if (serverName != null) logger.info("[Connector] Found connection params: %s:%s.", serverName, serverPort);

        // With OptiFine present, nothing is passed on, not even the kept arguments; otherwise the
        // leftovers are followed by --gameDir, --assetsDir and --version.
        if (isOptiFineVersion) {
            this.args = new String[]{};
        } else {
            this.args = ArrayUtils.addAll(argsTemp.toArray(new String[0]),
                    "--gameDir", gameDir.getAbsolutePath(), "--assetsDir", assetsDir.getAbsolutePath(), "--version", profile);
        }
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader classLoader) {
        Tweaker.logger.info("Tweaker: injectIntoClassLoader");

        // Registered by name so the launch class loader loads the transformers itself.
        classLoader.registerTransformer("org.belrezo.tweaker.hook.HookClassTransformer");
        classLoader.registerTransformer("org.belrezo.injection.InjectionClassTransformer");

        Tweaker.logger.info("Loaded as a library.");

        // Load and initialise the fof class early through the launch class loader
        if (!TLModCfg.getMinecraftVersion().isGreaterThanOrEquals("1.20.6")) {
            try {
                // Passing true runs fof's static initialiser now; if the class is missing, launch
                // stops with an unchecked exception.
                Class.forName(fof.class.getName(), true, Launch.classLoader);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public String getLaunchTarget() {
        Tweaker.logger.info("Tweaker: getLaunchTarget");
        return "net.minecraft.client.main.Main";
    }

    @Override
    public String[] getLaunchArguments() {
        Tweaker.logger.info("Tweaker: getLaunchArguments");
        // Returns the array built in acceptOptions, which must have run first.
        return args;
    }
}
