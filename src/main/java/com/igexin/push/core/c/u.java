/*
 * Keeps a string; a() passes the inherited d, code 31 and the owner's a() of that string to
 * i.a().a.
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;

class u extends d {

    final i b;
    final String a;

    u(i owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        i.a().a(d, 31, b.a(a));
    }

}
