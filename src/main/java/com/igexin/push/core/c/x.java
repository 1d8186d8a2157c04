/*
 * Keeps a string; a() passes the inherited d, code 22 and the owner's a() of that string to
 * i.a().a.
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;

class x extends d {

    final i b;
    final String a;

    x(i owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        i.a().a(d, 22, b.a(a));
    }
}
