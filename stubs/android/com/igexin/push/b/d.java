// Stand-in for Getui's store task base (com.igexin.push.b.d): a task run against the push store.
package com.igexin.push.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class d {
    /** The push store (key -> value) tasks write into. */
    protected static final Map<Integer, byte[]> d = new ConcurrentHashMap<>();

    public abstract void a();
}
