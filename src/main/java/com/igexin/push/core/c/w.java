/*
 * Keeps a string; a() passes the inherited d, code 23 and the owner's a() of that string to
 * i.a().a.
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;

class w extends d {

    final i b;
    final String a;

    w(i owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        i.a().a(d, 23, b.a(a));
    }

}
