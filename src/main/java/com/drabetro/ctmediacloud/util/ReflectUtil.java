/*
 * Reads any field by name through reflection, private fields included.
 */
package com.drabetro.ctmediacloud.util;

import java.lang.reflect.Field;

public class ReflectUtil {

    /** The value of the field named name, declared by object's class or one of its superclasses. */
    public static Object getValue(Object object, String name) throws IllegalAccessException, NoSuchFieldException {
        // The first class that declares the name wins, and names are case-sensitive: on a
        // PlatformItem, contentId is found in PlatformItem itself, while contentid is found in
        // NewItem.
        for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
