package org.belrezo.injection.mapping;

import java.util.HashMap;
import java.util.Map;

public class ObfClass extends ObfMember {
    final Map<String, ObfMember> members = new HashMap<>();

    public ObfClass(String obfName) {
        super(obfName);
    }

    public ObfMember getField(String name) {
        return members.get(name);
    }

    /**
     * Methods are stored as name plus "()", e.g. "getSkin()", so they never clash with fields.
     */
    public ObfMember getMethod(String name) {
        return members.get(name + "()");
    }
}
