/*
 * Keeps a string; a() passes the inherited d, code 30 and the owner's a() of that string to
 * i.a().a.
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;

class v extends d {
    final i b;
    final String a;

    v(i owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        i.a().a(d, 30, b.a(a));
    }

}
