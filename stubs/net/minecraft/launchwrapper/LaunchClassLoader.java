// Stand-in for launchwrapper's LaunchClassLoader: defines classes itself, passed through the transformers.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LaunchClassLoader extends ClassLoader {
    private static final List<String> PARENT_PACKAGES = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.", "net.minecraft.launchwrapper.");
    private final List<IClassTransformer> transformers = new ArrayList<>();
    private final List<String> transformerExceptions = new ArrayList<>(List.of("org.objectweb.asm."));

    public LaunchClassLoader(ClassLoader parent) {
        super(parent);
    }

    public void registerTransformer(String transformerClassName) {
        try {
            transformers.add((IClassTransformer) loadClass(transformerClassName).getDeclaredConstructor().newInstance());
            // Exempts the transformer's whole package from transforming; launchwrapper only
            // registers the instance.
            transformerExceptions.add(transformerClassName.substring(0, transformerClassName.lastIndexOf('.') + 1));
        } catch (ReflectiveOperationException e) {
            // Fails loudly; launchwrapper logs the error and goes on.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (PARENT_PACKAGES.stream().anyMatch(name::startsWith)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            byte[] bytes;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            if (transformerExceptions.stream().noneMatch(name::startsWith)) {
                // Passes one name twice; launchwrapper may give a renamed one second.
                for (IClassTransformer transformer : transformers) bytes = transformer.transform(name, name, bytes);
            }
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
