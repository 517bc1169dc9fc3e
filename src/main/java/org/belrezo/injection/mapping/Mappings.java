/*
 * Readable class names mapped to their ObfClass; an unknown name gives null.
 */
package org.belrezo.injection.mapping;

import java.util.HashMap;
import java.util.Map;

public class Mappings {
    final Map<String, ObfClass> classes = new HashMap<>();

    public ObfClass getClass(String name) {
        return classes.get(name);
    }
}
