/*
 * Reads /mappings.txt once, when the class initializes, into a single Mappings. A line of two
 * names starting in column zero opens a class, readable name first. An indented line adds a member
 * to the last class opened. Lines that start with # or do not hold exactly two names are skipped.
 */
package org.belrezo.injection.mapping;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import lombok.Getter;
import lombok.SneakyThrows;

/** Minecraft's readable names and their obfuscated ones, loaded once from mappings.txt. */
public final class MappingManager {
    private static final MappingManager INSTANCE = new MappingManager();
    @Getter
    private final Mappings mappings = new Mappings();

    public static MappingManager instance() {
        return INSTANCE;
    }

    @SneakyThrows
    private MappingManager() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(MappingManager.class.getResourceAsStream("/mappings.txt"), StandardCharsets.UTF_8))) {
            ObfClass obfClass = null;
            for (String line; (line = reader.readLine()) != null; ) {
                String[] names = line.trim().split("\\s+");
                if (names.length != 2 || line.startsWith("#")) continue;
                // Methods must be listed with () after their name, since ObfClass.getMethod looks
                // them up that way.
                if (Character.isWhitespace(line.charAt(0))) obfClass.members.put(names[0], new ObfMember(names[1]));
                else mappings.classes.put(names[0], obfClass = new ObfClass(names[1]));
            }
        }
    }
}
