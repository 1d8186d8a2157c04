package com.syvolio.man.utils

import android.content.Context
import com.syvolio.man.MApplication
import java.util.Locale

class StringUtils {

    companion object {
        /**
         *  判空 默认如果字符串为空 或者="null" 则返回空字符穿
         */
        fun formatNull(str: String?): String {
            // Treats null, empty and any casing of "null" (for example "NULL") as missing and
            // returns "".
            return if (!str.isNullOrEmpty() && str.lowercase(Locale.getDefault()) != "null") str else ""
        }

        /**
         * 判断当前字符串是否为空或者是=‘null’的字符串
         */
        fun isNull(str: String?): Boolean {
            return str.isNullOrEmpty() || str.lowercase(Locale.getDefault()) == "null"
        }

        /**
         *  获取string字符串值
         */
        fun getResource(resId: Int): String {
            // Resolves through MApplication.getInstance() instead of a caller's Context.
            return getResource(MApplication.getInstance(), resId)
        }

        /**
         *  获取string字符串值
         */
        fun getResource(context: Context, resId: Int): String {
            return context.resources.getString(resId);
        }


        /**
         *  将手机号格式化 默认的脱敏规则为保留前3位，后4位
         **/
        fun formatPhoneNum(mobile: String) = mobile.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")


    }
}
