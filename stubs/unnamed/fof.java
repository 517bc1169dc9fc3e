// Stand-in for the Minecraft client (obfuscated fof).
package unnamed;

public class fof {
    public final gkj s;
    public final gqk t = new gqk();

    public fof(gkj player) {
        this.s = player;
    }
}
