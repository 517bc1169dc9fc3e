/*
 * Chooses the skin object to render for a player. When the texture manager reports both the skin
 * and the cape as initialized, it builds one skin object per cape frame (or one with no cape) and
 * caches the list by player name. Otherwise it asks TLSkinCape to create the textures and falls
 * back to a default skin picked from the profile id. A cached entry is dropped when its skin no
 * longer matches the current texture, and the list is then rebuilt on a later call.
 */
package org.belrezo.renderer;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.belrezo.TLSkinCape;
import org.belrezo.model.PlayerName;
import org.belrezo.model.ProfileTexture;
import org.belrezo.util.reflection.ResourceLocationUtils;

import unnamed.akr;
import unnamed.grl;

public class PlayerSkinManager {
    /**
     * Eighteen built-in skins, nine slim and then nine wide, indexed by getRandomPlayerSkin.
     */
    private final static grl[] DEFAULT_SKINS = new grl[]{
            createDefaultPlayerSkin("textures/entity/player/slim/alex.png", grl.a.a),
            createDefaultPlayerSkin("textures/entity/player/slim/ari.png", grl.a.a),
            createDefaultPlayerSkin("textures/entity/player/slim/efe.png", grl.a.a),
            createDefaultPlayerSkin("textures/entity/player/slim/kai.png", grl.a.a),
            createDefaultPlayerSkin("textures/entity/player/slim/makena.png", grl.a.a),
            createDefaultPlayerSkin("textures/entity/player/slim/noor.png", grl.a.a),
            createDefaultPlayerSkin("textures/entity/player/slim/steve.png", grl.a.a),
            createDefaultPlayerSkin("textures/entity/player/slim/sunny.png", grl.a.a),
            createDefaultPlayerSkin("textures/entity/player/slim/zuri.png", grl.a.a),
            createDefaultPlayerSkin("textures/entity/player/wide/alex.png", grl.a.b),
            createDefaultPlayerSkin("textures/entity/player/wide/ari.png", grl.a.b),
            createDefaultPlayerSkin("textures/entity/player/wide/efe.png", grl.a.b),
            createDefaultPlayerSkin("textures/entity/player/wide/kai.png", grl.a.b),
            createDefaultPlayerSkin("textures/entity/player/wide/makena.png", grl.a.b),
            createDefaultPlayerSkin("textures/entity/player/wide/noor.png", grl.a.b),
            createDefaultPlayerSkin("textures/entity/player/wide/steve.png", grl.a.b),
            createDefaultPlayerSkin("textures/entity/player/wide/sunny.png", grl.a.b),
            createDefaultPlayerSkin("textures/entity/player/wide/zuri.png", grl.a.b)
    };
    private final TLSkinCape tlSkinCape;
    private final TextureManager textureManager;
    /**
     * Concurrent map, so lookups, puts and removals from different threads don't need a lock;
     * entries are removed only when the skin has changed.
     */
    private final Map<PlayerName, PlayerDynamicSkin> playerSkins = new ConcurrentHashMap<>();
    /**
     * Shared immutable empty list for profiles without a skin, so getPlayerSkin falls through to a
     * default skin for them.
     */
    private final List<grl> emptySkins = Collections.unmodifiableList(new ArrayList<>());

    public grl getPlayerSkin(GameProfile gameProfile, PlayerName playerName) {
        boolean isSkinInit = textureManager.isInit(playerName, MinecraftProfileTexture.Type.SKIN);
        boolean isCapeInit = textureManager.isInit(playerName, MinecraftProfileTexture.Type.CAPE);
        PlayerDynamicSkin result = playerSkins.get(playerName);

        // Both textures must be ready before anything is built or cached; otherwise the cape
        // frames could be missing from the cached list.
        if (isSkinInit && isCapeInit) {
            ProfileTexture profileTexture;
            if (result == null) {
                profileTexture = textureManager.get(playerName);
                if (profileTexture == null) {
                    // Nothing is cached here, so the lookup is retried on the next call.
                    return getRandomPlayerSkin(gameProfile);
                } else {
                    TLSkinCape.LOGGER.debug("LOADING GM:{} |||| PN:{}", gameProfile, playerName);
                    result = extractPlayerSkins(profileTexture);
                    this.playerSkins.put(playerName, result);
                }
            } else {
                profileTexture = textureManager.get(playerName);
                // The skin changed since caching: the entry is evicted and a default is shown this
                // once; the next call rebuilds it. An entry cached with a null skin is never
                // evicted this way.
                if (result.playerSkin() != null && !Objects.equals(result.playerSkin(), profileTexture.getSkin())) {
                    playerSkins.remove(playerName);
                    return getRandomPlayerSkin(gameProfile);
                }
            }

            if (profileTexture != null && profileTexture.getCape() != null && !result.dynamicSkins().isEmpty()) {
                // A single-frame cape always maps to the only built entry.
                if (profileTexture.getCape().getFrames().size() == 1) {
                    return result.dynamicSkins().get(0);
                } else {
                    // The return value is discarded; the call is made before reading the current
                    // frame index.
                    profileTexture.getCape().getFrame();
                    // The list was built in frame order, so the index selects the entry for that
                    // frame.
                    return result.dynamicSkins().get(profileTexture.getCape().getCurrentFrameIndex());
                }
            }
            // With no cape, the first entry is used, or a default when no skin exists.
            return result.dynamicSkins().isEmpty() ? getRandomPlayerSkin(gameProfile) : result.dynamicSkins().get(0);
        } else {
            // The debug line is logged only when createTexture returns true.
            if (tlSkinCape.createTexture(gameProfile, playerName)) {
                TLSkinCape.LOGGER.debug("TEXTURES creation started for PN:{} ||||| GP:{}", playerName, gameProfile);
            }
            return getRandomPlayerSkin(gameProfile);
        }
    }

    private PlayerDynamicSkin extractPlayerSkins(ProfileTexture profileTexture) {
        if (profileTexture.getSkin() == null) {
            return new PlayerDynamicSkin(null, emptySkins);
        } else {
            // Any skin type other than "slim", including null, gets the wide model.
            grl.a model = "slim".equals(profileTexture.getSkinType()) ? grl.a.a : grl.a.b;
            List<grl> skins = new ArrayList<>();
            boolean secure = false;
            if (profileTexture.getCape() != null) {
                for (akr frame : profileTexture.getCape().getFrames()) {
                    // Each frame is the cape texture and, when the elytra flag is set, also the
                    // elytra texture; these entries are built with secure false.
                    skins.add(new grl(profileTexture.getSkin(), null, frame, profileTexture.isHasElytra() ? frame : null,  model, secure));
                }
            } else {
                skins.add(new grl(profileTexture.getSkin(), null, null, null,  model, secure));
            }
            return new PlayerDynamicSkin(profileTexture.getSkin(), skins);
        }
    }

    private grl getRandomPlayerSkin(GameProfile gameProfile) {
        // floorMod keeps the index within 0 to 17 for a negative hashCode, e.g. floorMod(-5, 18) =
        // 13, which is wide/makena. The same id always gets the same default.
        return DEFAULT_SKINS[Math.floorMod(gameProfile.getId().hashCode(), DEFAULT_SKINS.length)];
    }

    private static grl createDefaultPlayerSkin(String texturePath, grl.a model) {
        // Default skins are built with secure true, unlike the player-built entries.
        return new grl(ResourceLocationUtils.resourceLocation(texturePath), null, null, null, model, true);
    }

    public PlayerSkinManager(TLSkinCape tlSkinCape, TextureManager textureManager) {
        this.tlSkinCape = tlSkinCape;
        this.textureManager = textureManager;
    }

    /**
     * playerSkin is the source texture that is compared to detect a change; dynamicSkins holds one
     * entry per cape frame.
     */
    private record PlayerDynamicSkin(akr playerSkin, List<grl> dynamicSkins) {}
}
