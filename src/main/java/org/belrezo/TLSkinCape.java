/*
 * Supplies player skins and capes from the configured skin server. start stores the client and a
 * fresh shared instance, and getPlayerSkin passes each lookup to PlayerSkinManager. createTexture
 * starts at most one background load per name: the load reads the name's JSON descriptor, fetches
 * the images it lists and cuts the cape into frames. It then queues a render call that registers
 * each image and stores the result in TextureManager. A missing descriptor or any failure stores
 * nothing but still marks the player done, so the default look stays.
 */
package org.belrezo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.minecraft.MinecraftProfileTexture.Type;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.belrezo.model.Cape;
import org.belrezo.model.PlayerName;
import org.belrezo.model.ProfileTexture;
import org.belrezo.renderer.PlayerSkinManager;
import org.belrezo.renderer.TextureManager;
import org.belrezo.renderer.image.NativeImageWrap;
import org.belrezo.renderer.texture.LightTexture;
import org.belrezo.util.TLModCfg;
import org.belrezo.util.reflection.ResourceLocationUtils;

import unnamed.akr;
import unnamed.fof;
import unnamed.grl;

public class TLSkinCape {
    public static final Logger LOGGER = LogManager.getLogger("TLSkinCape");
    public static fof MINECRAFT_INSTANCE;
    /**
     * Replaced on every start call; getPlayerSkin uses the current one and throws
     * NullPointerException before the first start.
     */
    private static TLSkinCape instance;

    private final TextureManager textureManager = new TextureManager();
    private final PlayerSkinManager playerSkinManager = new PlayerSkinManager(this, textureManager);
    /**
     * Concurrent set, so add works as an atomic claim when two threads ask for the same name at
     * once.
     */
    private final Set<PlayerName> startedTextures = ConcurrentHashMap.newKeySet();

    /** Called by the hook at the end of each constructor of the Minecraft client. */
    public static void start(fof minecraft) {
        MINECRAFT_INSTANCE = minecraft;
        instance = new TLSkinCape();
    }

    /** Called by the skin injection in place of PlayerInfo.getSkin. */
    public static grl getPlayerSkin(GameProfile gameProfile) {
        return instance.playerSkinManager.getPlayerSkin(gameProfile, new PlayerName(gameProfile.getName()));
    }

    public boolean createTexture(GameProfile gameProfile, PlayerName playerName) {
        // add gives false for a name already present, so only the first call per name starts a
        // load; names are never removed, so a failed load is not retried.
        if (!startedTextures.add(playerName)) return false;
        CompletableFuture.runAsync(() -> loadTextures(playerName));
        return true;
    }

    private void loadTextures(PlayerName playerName) {
        try {
            // Plain concatenation, so skinServer must end with its own separator, e.g. a value
            // ending in /skins/ and the name alice give .../skins/alice.json.
            URL descriptor = new URL(TLModCfg.get("skinServer") + playerName.name() + ".json");
            Map<Type, MinecraftProfileTexture> textures;
            try (Reader reader = new InputStreamReader(descriptor.openStream(), StandardCharsets.UTF_8)) {
                textures = new Gson().fromJson(reader, new TypeToken<Map<Type, MinecraftProfileTexture>>() {}.getType());
            } catch (FileNotFoundException e) {
                // For http URLs a 404 arrives as FileNotFoundException; the player is marked
                // loaded with no textures and nothing is logged.
                textureManager.put(playerName, null);
                return;
            }
            MinecraftProfileTexture skinTexture = textures.get(Type.SKIN);
            NativeImage skin = readImage(descriptor, skinTexture);
            List<NativeImage> capeFrames = splitFrames(readImage(descriptor, textures.get(Type.CAPE)));
            // Images are decoded on this thread, but registration waits for the recorded render
            // call, so textures are stored only once that call runs.
            RenderSystem.recordRenderCall(() -> {
                String path = "skins/" + playerName.name().toLowerCase(Locale.ROOT);
                List<akr> frames = new ArrayList<>();
                // frames.size() read before each add numbers the frames 0, 1, 2, e.g. three frames
                // give skins/alice/cape/0 to skins/alice/cape/2.
                for (NativeImage frame : capeFrames) frames.add(register(path + "/cape/" + frames.size(), frame));
                textureManager.put(playerName, new ProfileTexture(skin == null ? null : register(path, skin),
                        skinTexture == null ? null : skinTexture.getMetadata("model"),
                        frames.isEmpty() ? null : new Cape(frames),
                        textures.containsKey(Type.ELYTRA)));
            });
        } catch (Exception e) {
            // Any failure, such as an unreadable descriptor or image, is logged and still marks
            // the name loaded, so the default skin stays.
            LOGGER.error("The textures of {} could not be read", playerName.name(), e);
            textureManager.put(playerName, null);
        }
    }

    private static NativeImage readImage(URL descriptor, MinecraftProfileTexture texture) throws IOException {
        if (texture == null) return null;
        // A relative texture URL resolves against the descriptor, e.g. alice.png next to
        // .../skins/alice.json; an absolute URL is used as it stands.
        try (InputStream in = new URL(descriptor, texture.getUrl()).openStream()) {
            return NativeImage.read(in);
        }
    }

    /** A cape image is a vertical strip of frames, each as high as half its width. */
    private static List<NativeImage> splitFrames(NativeImage cape) {
        List<NativeImage> frames = new ArrayList<>();
        if (cape == null) return frames;
        // e.g. a 64x96 cape gives frameHeight 32 and three frames at tops 0, 32 and 64; rows left
        // over that cannot fill a whole frame are dropped.
        int width = cape.getWidth(), frameHeight = width / 2;
        for (int top = 0; top + frameHeight <= cape.getHeight(); top += frameHeight) {
            NativeImage frame = new NativeImage(width, frameHeight, false);
            for (int y = 0; y < frameHeight; y++) {
                for (int x = 0; x < width; x++) frame.setPixel(x, y, cape.getPixel(x, top + y));
            }
            frames.add(frame);
        }
        cape.close();
        return frames;
    }

    private static akr register(String path, NativeImage image) {
        akr location = ResourceLocationUtils.resourceLocation("tlskincape", path);
        MINECRAFT_INSTANCE.t.a(location, new LightTexture(new NativeImageWrap(image)));
        return location;
    }
}
