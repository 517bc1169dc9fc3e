/*
 * Reports whether the item in one slot of a player's four-element armor list has a class with the
 * same name as ctm, found entirely by reflection. isElytraEquipped first runs initElytraEquipped
 * when no getter is cached or force is set; that method walks from a static field of a class
 * loaded through the given loader to the player, its inventory and that list. It caches the list
 * and a no-argument getter on cuq in two static fields, which later calls reuse for any slot.
 * Every failure is rethrown unchanged as an unchecked throwable.
 */
package org.belrezo.util.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractList;

import org.belrezo.injection.mapping.MappingManager;

import unnamed.cmw;
import unnamed.ctm;
import unnamed.cuq;

public final class VanillaReflectionUtils {

    /**
     * The last AbstractList field read during initialization; it is assigned before its size is
     * checked.
     */
    private static AbstractList<?> armorInventoryList;
    /**
     * Stays null until initialization finds a getter; each call invokes it on the cached list's
     * element.
     */
    private static Method itemStack_getItem;

    public static boolean isElytraEquipped(final int slot, final ClassLoader classLoader, boolean force) {
        try {
            // If the static field read below holds null, initialization is skipped, and with no
            // getter cached the invoke below fails with a NullPointerException.
            if (itemStack_getItem == null || force) {
                final Object minecraft_instance = Class.forName("org.belrezo.TLSkinCape", false, classLoader).getDeclaredField("MINECRAFT_INSTANCE").get(null);
                if (minecraft_instance != null) {
                    initElytraEquipped(slot, classLoader, minecraft_instance);
                }
            }
            // Compares by name, so a class of the same name loaded by another loader still
            // matches.
            return itemStack_getItem.invoke(armorInventoryList.get(slot)).getClass().getName().equals(ctm.class.getName());
        } catch (Throwable throwable) {
            // rethrowUnchecked throws the original throwable itself; the throw keyword only lets
            // the method end without a return value.
            throw rethrowUnchecked(throwable);
        }
    }

    private static void initElytraEquipped(final int slot, final ClassLoader classLoader, final Object minecraft_instance) {
        try {
            // The class name comes from the mappings rather than a class literal.
            final String abstractClientPlayerClassName = MappingManager.instance().getMappings().getClass("AbstractClientPlayer").getObfName();
            Object player_object = null;

            final Class<?> abstractClientPlayerClass = Class.forName(abstractClientPlayerClassName, false, classLoader);
            // Takes the first declared field whose type is the player class or a subtype of it.
            for (final Field field : minecraft_instance.getClass().getDeclaredFields()) {
                if (abstractClientPlayerClass.isAssignableFrom(field.getType())) {
                    player_object = field.get(minecraft_instance);
                    break;
                }
            }

            if (player_object == null) {
                throw new RuntimeException("The player object not found!");
            }

            final Class<?> inventoryClass = Class.forName(cmw.class.getName(), false, classLoader);

            Object inventory_object = null;
            // The inventory field is searched on the player class's superclass, and setAccessible
            // lets a non-public field be read.
            for (final Field field : abstractClientPlayerClass.getSuperclass().getDeclaredFields()) {
                if (inventoryClass.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    inventory_object = field.get(player_object);

                    for (final Field objectField : inventory_object.getClass().getDeclaredFields()) {
                        if (AbstractList.class.isAssignableFrom(objectField.getType())) {
                            armorInventoryList = (AbstractList<?>) objectField.get(inventory_object);
                            // A size of four picks the armor list, so slot must be 0 to 3; slot 4
                            // would make get throw IndexOutOfBoundsException.
                            if (armorInventoryList.size() == 4) {

                                final Object itemStack_object = armorInventoryList.get(slot);
                                // An empty slot skips both searches and ends at the final
                                // exception.
                                if (itemStack_object != null) {
                                    final Class<?> itemStack_class = Class.forName(cuq.class.getName(), false, classLoader);

                                    // First try: the getter returning the type of the deprecated field
                                    {
                                        Class<?> returnType;
                                        for (final Field f : itemStack_class.getDeclaredFields()) {
                                            // Only the first field with @Deprecated is tried; the
                                            // getter is the first declared no-argument method
                                            // returning exactly that field's type.
                                            if (f.getAnnotation(Deprecated.class) != null) {
                                                returnType = f.getType();
                                                for (final Method method : itemStack_class.getDeclaredMethods()) {
                                                    if ((method.getReturnType() == returnType) && (method.getParameterTypes().length == 0)) {
                                                        itemStack_getItem = method;
                                                        return;
                                                    }
                                                }

                                                break;
                                            }
                                        }
                                    }

                                    // Second try: the getter returning the type of the first parameter
                                    // of a 3-argument constructor that is stored in a private final field
                                    {
                                        // For each three-argument constructor, the getter must
                                        // return its first parameter type, which a private final
                                        // instance field must also have.
                                        for (final Constructor<?> constructor : itemStack_class.getDeclaredConstructors()) {
                                            if (constructor.getParameterCount() == 3) {
                                                final Class<?> type = constructor.getParameterTypes()[0];
                                                for (final Field f : itemStack_class.getDeclaredFields()) {
                                                    if (Modifier.isFinal(f.getModifiers())
                                                            && Modifier.isPrivate(f.getModifiers())
                                                            && !Modifier.isStatic(f.getModifiers())
                                                            && f.getType() == type) {
                                                        for (final Method method : itemStack_class.getDeclaredMethods()) {
                                                            if ((method.getReturnType() == type) && (method.getParameterTypes().length == 0)) {
                                                                itemStack_getItem = method;
                                                                return;
                                                            }
                                                        }
                                                        // Only the first matching field is checked per
                                                        // constructor before moving to the next one.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The search stops at the first four-element list whether or not a
                                // getter was found.
                                break;
                            }
                        }
                    }
                    // Only the first matching field is examined
                    break;
                }
            }

            // Reached only when neither search returned, so the getter stays unset.
            throw new RuntimeException("The initialization of the isElytraEquipped method ended badly!");
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private VanillaReflectionUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * T is inferred as RuntimeException at the call sites, so the unchecked cast lets checked
     * exceptions escape without being wrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
