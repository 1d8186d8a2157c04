/*
 * a() makes three i.a().a calls with the inherited d: code 2 with f_2.y, code 1 with the owner's
 * a() of f_2.r as text, and code 20 with its a(f_2.s). Only after those three calls does it call
 * the owner's h().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f_2;

class ag extends d {

    final i a;

    ag(i owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        i sessionManager = i.a();
        sessionManager.a(d, 2, f_2.y);

        sessionManager.a(d, 1, a.a(String.valueOf(f_2.r)));

        sessionManager.a(d, 20, a.a(f_2.s));

        a.h();
    }
}
