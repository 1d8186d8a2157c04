/*
 * Validates and masks mobile numbers held as strings.
 */
package com.syvolio.man.utils

import java.util.regex.Pattern

/**
 *  校验工具类
 *
 */
class VerifyUtils {

    companion object {
        /**
         *  是否是手机号
         */
        fun isMobile(phone: String): Boolean {
            return if (phone.isEmpty())
                false
            else {
                // Requires exactly eleven digits starting with 1, so 13812345678 passes while
                // 1381234567 fails.
                val p =
                    Pattern.compile("^1[0-9]{10}$")
                val m = p.matcher(phone)
                m.matches()
            }
        }

        /**
         * Masks the middle four digits of an eleven-digit run, so 13812345678 becomes 138****5678;
         * strings with no such run come back unchanged.
         */
        fun replaceMobile(phone: String): String =
            phone.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")

    }
}
