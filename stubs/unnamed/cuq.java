// Stand-in for Minecraft's ItemStack (obfuscated cuq).
package unnamed;

public final class cuq {
    /** The empty stack. */
    public static final cuq b = new cuq(new cul());
    @Deprecated
    private final cul d;

    public cuq(cul item) {
        this.d = item;
    }

    public cul g() {
        return d;
    }
}
