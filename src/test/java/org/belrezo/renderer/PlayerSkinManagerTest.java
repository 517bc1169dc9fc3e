/*
 * Checks TLSkinCape's skin lookup against whatever skin server the test configuration names. bob's
 * skin starts as the default and later turns into a registered tlskincape texture, while nobody
 * and carol keep a single skin throughout. createTexture claims a name only once.
 */
package org.belrezo.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.belrezo.TLSkinCape;
import org.belrezo.model.PlayerName;
import org.junit.jupiter.api.Test;

import unnamed.akr;
import unnamed.cmw;
import unnamed.fof;
import unnamed.gkj;
import unnamed.grl;

class PlayerSkinManagerTest {

    /** The skins drawn over half a second of frames, each running the recorded render calls. */
    private static Set<grl> drawFrames(GameProfile profile) throws InterruptedException {
        Set<grl> drawn = new HashSet<>();
        // Polls every 10 ms for half a second, replaying queued render calls each time so the
        // load's registration can run; the set keeps each distinct skin seen.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            RenderSystem.replayQueue();
            drawn.add(TLSkinCape.getPlayerSkin(profile));
        }
        return drawn;
    }

    @Test
    void aWideSkinWithoutCapeAndUnknownOrCapeOnlyPlayersKeepingTheDefault() throws Exception {
        TLSkinCape.start(new fof(new gkj(new cmw())));
        GameProfile bob = new GameProfile(UUID.randomUUID(), "bob");
        grl defaultSkin = TLSkinCape.getPlayerSkin(bob);
        // A different name with the same id gets an equal skin, so the default here does not
        // depend on the name.
        assertEquals(defaultSkin, TLSkinCape.getPlayerSkin(new GameProfile(bob.getId(), "nobody")));
        // Exactly two skins appear: the default, then bob's registered texture with no cape, no
        // elytra and model grl.a.b.
        assertEquals(Set.of(defaultSkin, new grl(akr.b("tlskincape", "skins/bob"), null, null, null, grl.a.b, false)), drawFrames(bob));

        for (String name : new String[]{"nobody", "carol"}) {
            GameProfile player = new GameProfile(UUID.randomUUID(), name);
            assertEquals(Set.of(TLSkinCape.getPlayerSkin(player)), drawFrames(player));
        }
    }

    @Test
    void startsMakingAPlayersTexturesOnce() {
        // A fresh instance has its own set of claimed names, so earlier tests do not interfere.
        TLSkinCape tlSkinCape = new TLSkinCape();
        GameProfile profile = new GameProfile(UUID.randomUUID(), "nobody");
        assertTrue(tlSkinCape.createTexture(profile, new PlayerName("nobody")));
        assertFalse(tlSkinCape.createTexture(profile, new PlayerName("nobody")));
    }
}
