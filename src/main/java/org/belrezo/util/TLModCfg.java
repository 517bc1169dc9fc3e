/*
 * Loads tlmod.properties from the classpath once, at class initialization. MinecraftVersion pairs
 * the minecraftVersion and fabric settings and compares dotted versions.
 */
package org.belrezo.util;

import java.io.InputStream;
import java.util.Properties;

import lombok.SneakyThrows;

/** The settings in tlmod.properties; a system property tlmod.<key> overrides each key. */
public final class TLModCfg {
    private static final Properties PROPERTIES = load();

    @SneakyThrows
    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = TLModCfg.class.getResourceAsStream("/tlmod.properties")) {
            properties.load(in);
        }
        return properties;
    }

    public static String get(String key) {
        // The system property is read on every call, so setting or clearing it takes effect at
        // once.
        return System.getProperty("tlmod." + key, PROPERTIES.getProperty(key));
    }

    public static MinecraftVersion getMinecraftVersion() {
        return new MinecraftVersion(get("minecraftVersion"), Boolean.parseBoolean(get("fabric")));
    }

    public record MinecraftVersion(String version, boolean isFabric) {
        public boolean isGreaterThanOrEquals(String other) {
            String[] mine = version.split("\\."), theirs = other.split("\\.");
            for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
                // Missing parts count as 0 and parts compare as numbers, e.g. 1.21 equals 1.21.0
                // and 1.21.10 beats 1.21.6.
                int a = i < mine.length ? Integer.parseInt(mine[i]) : 0;
                int b = i < theirs.length ? Integer.parseInt(theirs[i]) : 0;
                if (a != b) return a > b;
            }
            return true;
        }
    }
}
