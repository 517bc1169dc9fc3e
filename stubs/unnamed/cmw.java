// Stand-in for Minecraft's Inventory (obfuscated cmw): items, then armor.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class cmw {
    public final ArrayList<cuq> a = new ArrayList<>(Collections.nCopies(36, cuq.b));
    public final ArrayList<cuq> b = new ArrayList<>(Collections.nCopies(4, cuq.b));
}
