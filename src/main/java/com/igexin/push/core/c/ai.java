/*
 * a() passes code 1 with f_2.r's text bytes run through EncryptUtils.getBytesEncrypted, then code
 * 20 with the owner's a(f_2.s), to i.a().a. Afterwards it calls com.igexin.push.util.f.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.f_2;
import com.igexin.push.util.EncryptUtils;

class ai extends d {

    final i a;

    ai(i owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        i.a().a(d, 1, EncryptUtils.getBytesEncrypted(String.valueOf(f_2.r).getBytes()));
        i.a().a(d, 20, a.a(f_2.s));
        com.igexin.push.util.f.a();
    }
}
