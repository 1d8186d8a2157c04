/*
 * Logging helpers grouped by level: each one-argument overload tags its message with the fixed TAG
 * and hands it to the two-argument overload of the same level.
 */
package com.syvolio.man.utils

/**
 * 打印帮助类
 *
 */
class MLogUtils {

    companion object {
        private val TAG = "MLogUtils"

        fun i(info: String?) {
            MLogUtils.i(TAG, info)
        }

        fun d(info: String?) {
            MLogUtils.d(TAG, info)
        }

        fun e(info: String?) {
            MLogUtils.e(TAG, info)
        }

        fun w(info: String?) {
            MLogUtils.w(TAG, info)
        }

        fun d(tag: String, info: String?) {
        }

        fun e(tag: String, info: String?) {
        }

        /**
         * Unlike the other two-argument overloads, this one accepts a null tag.
         */
        fun i(tag: String?, info: String?) {
        }

        fun w(tag: String, info: String?) {
        }

    }
}
