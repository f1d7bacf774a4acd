package com.s1.lib.utils;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Small reflection helper: wraps a class or an object, calls methods by name and makes instances.
 * Failures are thrown as unchecked exceptions.
 */
public class t {
    private final Class<?> type;
    private final Object object;

    private t(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static t a(String className) {
        try {
            return a(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static t a(Object object) {
        return new t(object.getClass(), object);
    }

    public static t a(Class<?> type) {
        return new t(type, null);
    }

    /** The wrapped object. */
    public Object a() {
        return object;
    }

    /** A new instance made with the no-arg constructor. */
    public t b() {
        try {
            return new t(type, type.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the public method of that name whose parameters take args; wraps what it returns. */
    public t a(String method, Object... args) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(method) && fits(m.getParameterTypes(), args)) {
                try {
                    Object result = m.invoke(object, args);
                    return new t(result == null ? m.getReturnType() : result.getClass(), result);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no method " + method + " in " + type);
    }

    private static boolean fits(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i].isPrimitive() ? Array.get(Array.newInstance(params[i], 1), 0).getClass() : params[i];
            if (args[i] == null ? params[i].isPrimitive() : !p.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
