// Stand-in for Getui's core state holder (com.igexin.push.core.f_2): the session values the tasks store.
package com.igexin.push.core;

public class f_2 {
    public static byte[] y = new byte[0];
    public static long r;
    public static String s = "";
}
