/*
 * Keeps each player's loaded textures and the texture types already settled, in concurrent maps
 * because loads finish on other threads. put always marks SKIN and CAPE settled but stores a
 * ProfileTexture only when one is given. So get returns null both before a load and after a failed
 * one, and isInit tells the two apart.
 */
package org.belrezo.renderer;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.belrezo.model.PlayerName;
import org.belrezo.model.ProfileTexture;

public class TextureManager {
    private final Map<PlayerName, ProfileTexture> textures = new ConcurrentHashMap<>();
    private final Map<PlayerName, Set<MinecraftProfileTexture.Type>> initialized = new ConcurrentHashMap<>();

    public boolean isInit(PlayerName playerName, MinecraftProfileTexture.Type type) {
        return initialized.getOrDefault(playerName, Set.of()).contains(type);
    }

    public ProfileTexture get(PlayerName playerName) {
        return textures.get(playerName);
    }

    /** Stores a loaded player's textures, or none, and marks its skin and cape init. */
    public void put(PlayerName playerName, ProfileTexture profileTexture) {
        if (profileTexture != null) textures.put(playerName, profileTexture);
        initialized.put(playerName, EnumSet.of(MinecraftProfileTexture.Type.SKIN, MinecraftProfileTexture.Type.CAPE));
    }
}
