package com.fenrilio.helper.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class UtilClear {

    /**
     * Sets to null the non-static, non-final object fields declared by the object's own classes,
     * up to the first android.* or java.* superclass (whose fields are left alone).
     */
    public static void Clear(Object object) {
        // The walk ends at the first class named android.* or java.*. Object is java.lang.Object,
        // so the walk always ends there at the latest.
        for (Class<?> c = object.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Primitive fields are skipped because setting null on them throws. Final fields
                // are skipped as well.
                if (Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive())
                    continue;
                try {
                    // This lets private fields be set too. If access is still refused, the field
                    // keeps its value.
                    f.setAccessible(true);
                    f.set(object, null);
                } catch (IllegalAccessException ignored) {
                }
            }
    }
}
