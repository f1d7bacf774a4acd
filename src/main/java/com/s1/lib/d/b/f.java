package com.s1.lib.d.b;

/**
 * Dispatch policy of the unify login listener: calls run on the main thread, as with e.
 */
public class f extends e {
}
