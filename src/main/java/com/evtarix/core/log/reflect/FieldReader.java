/*
 * Reads a field's value by name through reflection. It checks the object's class first, then each
 * superclass, stopping before java.lang.Object. It returns the first declaration found, so a
 * subclass field hides a superclass field with the same name. The result is null when no class
 * declares the name or when reading fails.
 */
package com.evtarix.core.log.reflect;

import java.lang.reflect.Field;

public class FieldReader {

    public static Object getFieldValue(String fieldName, Object object)
    {
        // object must be non-null, because getClass is called on it directly.
        Class c = object.getClass();
        boolean isExist = false;
        Object value = null;
        // The loop stops at Object, so Object's own fields are never searched.
        while (c!=null&&!c.getName().toLowerCase().equals("java.lang.object"))
        {
            Field[] fs = c.getDeclaredFields();
            for (Field field:fs)
            {
                if (!field.getName().equals(fieldName))
                    continue;
                try {
                    boolean isAccessible = field.isAccessible();
                    if (!isAccessible)
                        field.setAccessible(true);
                    value = field.get(object);
                    // Accessibility is reset only if this method changed it.
                    if (!isAccessible)
                        field.setAccessible(false);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The field counts as found even when reading it threw. The search then ends and
                // null is returned.
                isExist = true;
                break;
            }
            if (isExist)
                break;
            if (!isExist)
            {
                c = c.getSuperclass();
            }
        }
        return value;
    }
}
