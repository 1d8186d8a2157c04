/*
 * Keeps a flag and a string; a() hands the inherited d, code 50 if the flag is set or else 49, and
 * c.a(b) to i.a().a.
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;

class ad extends d {

    final i c;
    final boolean a;
    final String b;

    ad(i owner, boolean flag, String value) {
        this.c = owner;
        this.a = flag;
        this.b = value;
    }

    @Override
    public void a() {
        i sessionManager = i.a();
        sessionManager.a(d, a ? 50 : 49, c.a(b));
    }
}
