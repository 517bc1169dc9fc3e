// Stand-in for Minecraft's ResourceLocation (obfuscated akr); the two-argument constructor private as in 1.21.
package unnamed;

import java.util.Objects;

public final class akr {
    private final String namespace;
    private final String path;

    /** namespace:path, as before 1.21. */
    public akr(String location) {
        // No validation here: a:b:c gives path b:c, where Minecraft rejects the colon.
        this(location.contains(":") ? location.substring(0, location.indexOf(':')) : "minecraft", location.substring(location.indexOf(':') + 1));
    }

    private akr(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static akr b(String namespace, String path) {
        return new akr(namespace, path);
    }

    public static akr b(String path) {
        return new akr("minecraft", path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof akr other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
