// Stand-in for Minecraft's Player (obfuscated cmx).
package unnamed;

public class cmx {
    private final cmw inventory;

    public cmx(cmw inventory) {
        this.inventory = inventory;
    }
}
