// Stand-in for Minecraft's PlayerInfo (obfuscated gkw).
package unnamed;

import com.mojang.authlib.GameProfile;

public class gkw {
    private final GameProfile a;

    public gkw(GameProfile profile) {
        this.a = profile;
    }

    /** The skin to draw the player with. */
    public grl g() {
        // This stub always gives the wide default skin, whatever the profile, unlike Minecraft,
        // which looks the skin up from the profile.
        return new grl(akr.b("textures/entity/player/wide/steve.png"), null, null, null, grl.a.b, true);
    }
}
