// Stand-in for Getui's session store manager (com.igexin.push.core.c.i), as the tasks in this package call it.
package com.igexin.push.core.c;

import java.nio.charset.Charset;
import java.util.Map;

public class i {
    private static final i INSTANCE = new i();
    boolean saved;

    public static i a() {
        return INSTANCE;
    }

    /** A value as stored bytes (UTF-8; empty for null). */
    public byte[] a(String value) {
        return value == null ? new byte[0] : value.getBytes(Charset.forName("UTF-8"));
    }

    public void a(Map<Integer, byte[]> store, int key, byte[] value) {
        store.put(key, value);
    }

    /** Marks the session as saved. */
    public void h() {
        saved = true;
    }
}
