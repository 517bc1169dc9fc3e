// Stand-in for authlib's MinecraftProfileTexture: a texture's url and metadata.
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {
    private String url;
    private Map<String, String> metadata;

    public String getUrl() {
        return url;
    }

    public String getMetadata(String key) {
        return metadata == null ? null : metadata.get(key);
    }

    public enum Type { SKIN, CAPE, ELYTRA }
}
