// Stand-in for Minecraft's AbstractClientPlayer (obfuscated gkj).
package unnamed;

public class gkj extends cmx {
    public gkj(cmw inventory) {
        super(inventory);
    }
}
