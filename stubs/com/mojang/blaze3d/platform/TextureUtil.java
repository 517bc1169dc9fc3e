// Stand-in for Minecraft's TextureUtil: texture ids, their storage, the bound one.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class TextureUtil {
    public static final Map<Integer, int[]> TEXTURES = new HashMap<>();
    static int boundId;
    private static int lastId;

    public static int generateTextureId() {
        // Counts up from 1; Minecraft gets the id from OpenGL.
        return ++lastId;
    }

    public static void releaseTextureId(int id) {
        TEXTURES.remove(id);
    }

    public static void bind(int id) {
        boundId = id;
    }

    public static void prepareImage(int id, int width, int height) {
        TEXTURES.put(id, new int[width * height]);
    }
}
