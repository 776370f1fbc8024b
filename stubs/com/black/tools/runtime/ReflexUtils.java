// Stand-in for the com.black.tools utility library's ReflexUtils (read/write a declared field by reflection).
package com.black.tools.runtime;

import java.lang.reflect.Field;

public class ReflexUtils {

    /** Reads field name declared by cls from obj (null obj for a static field). */
    public static Object getField(Object obj, Class<?> cls, String name)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }

    /** Writes value into field name declared by cls on obj (null obj for a static field). */
    public static void setField(Object obj, Class<?> cls, String name, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(obj, value);
    }
}
