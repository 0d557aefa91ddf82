/*
 * Sets a named field by reflection, searching up the object's class chain.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class ReflectionUtils {

    /**
     * 设置对象(含父类)的私有字段
     */
    public static void setPrivateField(Object target, String fieldName, Object value) throws Exception {
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // The field is not declared here, so the parent is tried; the nearest declaring
                // class wins, and past Object the loop ends in the throw below.
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
