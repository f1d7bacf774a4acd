package com.s1.lib.d.a;

import android.util.Log;

import java.util.concurrent.Executor;

/**
 * Holds a listener stub and hands it the dispatch policy that the subclass names with {@link a}.
 */
public abstract class b<T> {
    private final T stub;

    public b(T stub) {
        this.stub = stub;
        a policy = getClass().getAnnotation(a.class);
        if (policy != null && stub instanceof c) {
            try {
                ((c<?>) stub).executor = (Executor) policy.a().getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e("ListenerProxy", "no dispatch policy " + policy.a() + ": " + e);
            }
        }
    }

    public T getInvocationStub() {
        return stub;
    }
}
