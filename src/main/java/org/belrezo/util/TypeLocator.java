/*
 * Lets implementers try several name-and-parameter signatures on one class in order.
 * getDeclaredMethod ignores inherited methods, and an empty or unmatched candidate list ends in a
 * NoSuchMethodException naming the class.
 */
package org.belrezo.util;

import java.lang.reflect.Method;

public interface TypeLocator {

    /** The first of the candidates that the class declares, made accessible. */
    default Method findMethod(Class<?> owner, MethodData... candidates) throws NoSuchMethodException {
        for (MethodData candidate : candidates) {
            try {
                Method method = owner.getDeclaredMethod(candidate.name(), candidate.parameterTypes());
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {}
        }
        throw new NoSuchMethodException("None of the candidate methods is declared by " + owner.getName());
    }

    record MethodData(String name, Class<?>... parameterTypes) {}
}
