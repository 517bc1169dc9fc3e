// Stand-in for Minecraft's PlayerSkin (obfuscated grl):
// texture, textureUrl, capeTexture, elytraTexture, model, secure.
package unnamed;

public record grl(akr a, String b, akr c, akr d, grl.a e, boolean f) {
    /** The model: a is slim, b is wide. */
    public enum a {
        a("slim"), b("wide");

        public final String c;

        a(String c) {
            this.c = c;
        }
    }
}
