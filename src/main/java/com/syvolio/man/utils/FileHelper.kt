/*
 * Resolves the app's cache directory and an update folder beneath it. getExternalStorePath uses
 * tennis/caches under the external storage root when storage is mounted, creating the folders
 * there, and otherwise the same relative path under internal files storage without creating it.
 * getUpdatePath appends /update to that path, makes the folder with mkdirs and logs the result.
 */
package com.syvolio.man.utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 *  文件操作帮助类
 *
 */
class FileHelper {

    companion object {
        /**
         * 判断SD卡是否存在
         */
        private val isExistExternalStore: Boolean
            get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

        /**
         * 获取缓存存放路径
         */
        fun getExternalStorePath(context: Context): String {
            val sdcardPath: String
            if (isExistExternalStore) {
                sdcardPath = Environment.getExternalStorageDirectory().absolutePath + "/" + "tennis" + "/caches"
                val file = File(sdcardPath)
                if (!file.exists()) {
                    file.mkdirs()
                }
            } else {
                // The mkdirs call in getUpdatePath also creates these parent folders.
                sdcardPath = context.applicationContext.filesDir.path + "/" + "tennis" + "/caches"
            }

            return sdcardPath

        }

        fun getUpdatePath(context: Context): File {
            val filePath = getExternalStorePath(context) + "/update"
            val file = File(filePath)
            if (!file.exists()) {
                file.mkdirs()
            } else {
                file.delete()
                file.mkdirs()
            }
            MLogUtils.i("filePath====>${filePath}")
            return file
        }

    }


}
