/*
 * Wraps a listener in a dynamic proxy that forwards each interface call directly or through an
 * Executor. The package-private executor starts null and is filled in by b from its subclass's
 * annotation. The proxy reads the field on every call, so a value set later still applies.
 */
package com.s1.lib.d.a;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Makes a proxy of a listener that passes each call on to it through the dispatch policy, or
 * directly when there is none.
 */
public class c<L> {
    private final L listener;
    Executor executor;

    public c(L listener) {
        this.listener = listener;
    }

    /** The proxy, implementing every interface of the listener; null for a null listener. */
    @SuppressWarnings("unchecked")
    public L a() {
        if (listener == null) {
            return null;
        }
        List<Class<?>> types = new ArrayList<Class<?>>();
        // getInterfaces lists only the interfaces a class declares itself, so the loop climbs the
        // superclasses to include interfaces inherited from a base class.
        for (Class<?> k = listener.getClass(); k != null; k = k.getSuperclass()) {
            Collections.addAll(types, k.getInterfaces());
        }
        return (L) Proxy.newProxyInstance(listener.getClass().getClassLoader(), types.toArray(new Class<?>[0]), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                // Object methods such as equals, hashCode and toString run at once on the
                // listener, so their results return to the caller.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(listener, args);
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(listener, args);
                        } catch (Exception e) {
                            // An Exception from the listener is logged, not rethrown, so it
                            // reaches neither the caller nor the executor's thread.
                            Log.e("ListenerProxy", method.getName() + " failed", e);
                        }
                    }
                };
                if (executor == null) {
                    call.run();
                } else {
                    executor.execute(call);
                }
                return null;
            }
        });
    }
}
