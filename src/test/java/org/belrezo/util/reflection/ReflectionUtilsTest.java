/*
 * Covers three utilities. ResourceLocationUtils builds locations through its factories or, with a
 * private flag forced to true, through constructors. VanillaReflectionUtils reports an elytra in a
 * chest slot: changes in the same inventory show at once, but a later client's inventory shows
 * only when force is true. MinecraftVersion compares dotted versions part by part.
 */
package org.belrezo.util.reflection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.belrezo.TLSkinCape;
import org.belrezo.util.TLModCfg;
import org.junit.jupiter.api.Test;

import unnamed.cmw;
import unnamed.ctm;
import unnamed.cul;
import unnamed.cuq;
import unnamed.fof;
import unnamed.gkj;

class ReflectionUtilsTest {

    @Test
    void makesResourceLocationsThroughTheFactoriesOrPublicConstructors() throws Exception {
        // A single argument gets the minecraft namespace.
        assertEquals("minecraft:textures/entity/player/wide/steve.png", ResourceLocationUtils.resourceLocation("textures/entity/player/wide/steve.png").toString());
        assertEquals("tlskincape:skins/alice", ResourceLocationUtils.resourceLocation("tlskincape", "skins/alice").toString());
        Field accessible = ResourceLocationUtils.class.getDeclaredField("isResourceLocationConstructorAccessible");
        accessible.setAccessible(true);
        accessible.set(null, true);
        // The result is taken before the flag is reset to null and asserted afterwards, so a
        // failed assertion cannot leave the flag forced.
        String location = ResourceLocationUtils.resourceLocation("tlskincape", "skins/alice").toString();
        accessible.set(null, null);
        assertEquals("tlskincape:skins/alice", location);
    }

    private static cmw startClientWithChest(cuq chest) {
        cmw inventory = new cmw();
        inventory.b.set(2, chest);
        TLSkinCape.start(new fof(new gkj(inventory)));
        return inventory;
    }

    @Test
    void findsTheElytraInTheLocalPlayersChestSlotAndLooksAgainWhenForced() {
        ClassLoader loader = getClass().getClassLoader();
        cmw inventory = startClientWithChest(new cuq(new ctm()));
        assertTrue(VanillaReflectionUtils.isElytraEquipped(2, loader, false));
        inventory.b.set(2, new cuq(new cul()));
        assertFalse(VanillaReflectionUtils.isElytraEquipped(2, loader, false));

        startClientWithChest(new cuq(new ctm()));
        // Without force, the new client's elytra is not seen; with force it is.
        assertFalse(VanillaReflectionUtils.isElytraEquipped(2, loader, false));
        assertTrue(VanillaReflectionUtils.isElytraEquipped(2, loader, true));
    }

    @Test
    void comparesVersionsNumberByNumber() {
        assertTrue(new TLModCfg.MinecraftVersion("1.21.10", false).isGreaterThanOrEquals("1.21.6"));
        assertFalse(new TLModCfg.MinecraftVersion("1.21.5", false).isGreaterThanOrEquals("1.21.6"));
        // The missing third part counts as 0, and equal counts as greater-or-equal.
        assertTrue(new TLModCfg.MinecraftVersion("1.21", false).isGreaterThanOrEquals("1.21.0"));
        assertFalse(new TLModCfg.MinecraftVersion("1.20.4", false).isGreaterThanOrEquals("1.21"));
        assertTrue(TLModCfg.getMinecraftVersion().isGreaterThanOrEquals("1.21.6"));
        System.setProperty("tlmod.minecraftVersion", "1.20.4");
        boolean overridden = !TLModCfg.getMinecraftVersion().isGreaterThanOrEquals("1.20.6");
        System.clearProperty("tlmod.minecraftVersion");
        assertTrue(overridden);
    }
}
