// Stand-in for Minecraft's TextureManager (obfuscated gqk).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class gqk {
    private final Map<akr, gpw> textures = new HashMap<>();

    /** Registers a texture. */
    public void a(akr location, gpw texture) {
        textures.put(location, texture);
    }

    /** The texture registered under a location. */
    public gpw b(akr location) {
        return textures.get(location);
    }
}
