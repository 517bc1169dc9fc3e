// Stand-in for launchwrapper's Launch: runs a tweaker, then the game through its class loader.
package net.minecraft.launchwrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Launch {
    private static final List<String> OWN_OPTIONS = List.of("--tweakClass", "--gameDir", "--assetsDir", "--version");
    public static LaunchClassLoader classLoader;

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        List<String> tweakerArgs = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (OWN_OPTIONS.contains(args[i]) && i + 1 < args.length) options.put(args[i], args[++i]);
            else tweakerArgs.add(args[i]);
        }
        classLoader = new LaunchClassLoader(Launch.class.getClassLoader());
        // Takes one tweaker, and none given fails here; launchwrapper runs each --tweakClass and
        // defaults to its vanilla tweaker.
        ITweaker tweaker = (ITweaker) Class.forName(options.get("--tweakClass"), true, classLoader).getDeclaredConstructor().newInstance();
        File gameDir = new File(options.getOrDefault("--gameDir", "."));
        tweaker.acceptOptions(tweakerArgs, gameDir, new File(options.getOrDefault("--assetsDir", "assets")), options.get("--version"));
        tweaker.injectIntoClassLoader(classLoader);
        Class.forName(tweaker.getLaunchTarget(), true, classLoader).getMethod("main", String[].class).invoke(null, (Object) tweaker.getLaunchArguments());
    }
}
