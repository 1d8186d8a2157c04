// Stand-in for Getui's util f: its a() is called after a store write; plain, it only counts calls.
package com.igexin.push.util;

public class f {
    static int calls;

    public static void a() {
        calls++;
    }
}
