/*
 * say hands tosay a bound reference to dd as its function argument.
 */
package com.syvolio.man

class Test {

    fun dd(): String {
        return ""
    }

    fun tosay(tt:()->String): Unit {

    }

    fun say(): Unit {
        tosay(this::dd)
    }
}
