package org.belrezo.util.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.belrezo.util.TypeLocator;

import unnamed.akr;

/**
 * Utility class for creating ResourceLocation instances in a version-agnostic way.
 * 
 * If the ResourceLocation constructors are public, they are used directly.
 * Otherwise the static factory methods are looked up by reflection under
 * their various mapping names.
 * 
 * The result of the constructor accessibility check is cached.
 */
public class ResourceLocationUtils implements TypeLocator {
    
    /**
     * A shared instance is needed because findMethod is reached through a TypeLocator instance.
     */
    private static final ResourceLocationUtils INSTANCE = new ResourceLocationUtils();
    
    // Cache for constructor accessibility check
    private static Boolean isResourceLocationConstructorAccessible = null;
    
    /**
     * Creates a ResourceLocation using the default namespace.
     * 
     * @param path The resource path
     * @return ResourceLocation instance for the current Minecraft version
     */
    public static akr resourceLocation(final String path) {
        return resourceLocation(null, path);
    }
    
    /**
     * Creates a ResourceLocation with the specified namespace.
     * 
     * @param namespace The namespace (null for the default one)
     * @param path The resource path
     * @return ResourceLocation instance for the current Minecraft version
     */
    public static akr resourceLocation(final String namespace, final String path) {
        // Check if the constructors are accessible (cache this check)
        if (isResourceLocationConstructorAccessible == null) {
            // The check runs only while the cached value is null; after that every call reuses it.
            try {
                // Test accessibility of single-arg constructor
                Constructor<?> constructor = akr.class.getConstructor(String.class);
                // getConstructor only returns public constructors, so a non-public one surfaces as
                // NoSuchMethodException below rather than as false here.
                isResourceLocationConstructorAccessible = Modifier.isPublic(constructor.getModifiers());
                
                // Both the one- and two-argument constructors must be public for the direct path
                // to be chosen.
                if (isResourceLocationConstructorAccessible) {
                    // Also test two-arg constructor
                    constructor = akr.class.getConstructor(String.class, String.class);
                    isResourceLocationConstructorAccessible = Modifier.isPublic(constructor.getModifiers());
                }
            } catch (NoSuchMethodException e) {
                // A missing or non-public constructor sends every later call to the factory-method
                // route.
                isResourceLocationConstructorAccessible = false;
            }
        }
        
        if (isResourceLocationConstructorAccessible) {
            // Public constructors: use them directly
            return new akr(namespace == null ? path : namespace + ":" + path);
        } else {
            // Private constructors: use reflection to call factory methods
            try {
                return createReflectedResourceLocation(namespace, path);
            } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
                // The checked reflection exceptions are wrapped, with the original kept as the
                // cause.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Uses reflection to call the appropriate factory method on ResourceLocation,
     * trying the names it has under the different mappings:
     * - tryBuild() / m_214293_() / method_60655() / b() with a namespace
     * - withDefaultNamespace() / m_340282_() / method_60654() / b() without one
     * 
     * @param namespace The namespace (or null for default)
     * @param path The path
     * @return ResourceLocation created via factory method
     */
    private static akr createReflectedResourceLocation(final String namespace, final String path)
            throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException{
        if (namespace != null) {
            // The candidates are the same factory under its different mapping names; the two "b"
            // entries differ only by parameter count.
            Method tryBuildMethod = INSTANCE.findMethod(akr.class,
                    new TypeLocator.MethodData("tryBuild", String.class, String.class),
                    new TypeLocator.MethodData("m_214293_", String.class, String.class),
                    new TypeLocator.MethodData("method_60655", String.class, String.class),
                    new TypeLocator.MethodData("b", String.class, String.class));
            // The factories are static, so the receiver is null.
            return (akr) tryBuildMethod.invoke(null, namespace, path);
        } else {
            Method withDefaultNamespaceMethod = INSTANCE.findMethod(akr.class,
                    new TypeLocator.MethodData("withDefaultNamespace", String.class),
                    new TypeLocator.MethodData("m_340282_", String.class),
                    new TypeLocator.MethodData("method_60654", String.class),
                    new TypeLocator.MethodData("b", String.class));
            return (akr) withDefaultNamespaceMethod.invoke(null, path);
        }
    }
}
