/*
 * Serializable base bean carrying a status code, defaulting to "0", and a message.
 */
package com.syvolio.main.httplib.model

import java.io.Serializable

open class BaseBean : Serializable {

    constructor():super()

    var code: String = "0"
    var msg: String = ""
}
