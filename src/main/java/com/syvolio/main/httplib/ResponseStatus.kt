/*
 * Status codes kept as strings; compare them with string equality, not integers.
 */
package com.syvolio.main.httplib

interface ResponseStatus {
    companion object {
        const val tokenErr = "-9"
        const val statusSuccess = "0"
        const val statusTokenErr = "1"
    }
}
