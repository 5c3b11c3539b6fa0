/*
 * Serializable base for page models, carrying the hideBack flag and two reflection helpers that
 * read or write a String field by name.
 */
package com.jalbevex.appvideo.model;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Base of the models passed between pages; hideBack tells the opened page to hide its back button.
 */
public class BaseObject implements Serializable {

    private static final long serialVersionUID = 4526713098751130466L;

    private boolean hideBack = false;

    /**
     * Reads the String field named key of bean; null when there is no such field.
     */
    public static String getValueByKey(Object bean, String key) {
        try {
            // getDeclaredField sees only fields declared on the bean's own class, so an inherited
            // field such as hideBack gives null here; a non-String field fails the cast and also
            // gives null.
            Field field = bean.getClass().getDeclaredField(key);
            field.setAccessible(true);
            return (String) field.get(bean);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes value into the String field named key of bean; nothing happens when there is no such field.
     */
    public static void setValueByKey(Object bean, String key, String value) {
        try {
            Field field = bean.getClass().getDeclaredField(key);
            field.setAccessible(true);
            // A field of another type makes set throw, and that is swallowed like a missing field.
            field.set(bean, value);
        } catch (Exception e) {
        }
    }

    public boolean isHideBack() {
        return hideBack;
    }

    public void setHideBack(boolean hideBack) {
        this.hideBack = hideBack;
    }

}
