/*
 * Treats the user table in tennis-man.db as holding one record. A write clears the table and then
 * inserts, and a read returns the first loaded row, or null when none are loaded.
 */
package com.syvolio.man.dao

import android.content.Context
import com.syvolio.main.entity.bean.UserInfoBean

/**
 * 用户信息表的操作类
 */
class UserInfoDaoManager {
    companion object {
        fun getUserInfo(context: Context): UserInfoBean? {
            // Each read opens a new session through getNewSession, which also replaces the session
            // GreenDaoManager caches.
            var list = GreenDaoManager.getInstance(context)?.getNewSession(context)?.userInfoBeanDao?.loadAll()
            return if (list.isNullOrEmpty()) null else list[0]
        }

        fun insertUserInfo(context: Context, userInfoBean: UserInfoBean) {
            // deleteAll and insert are two separate calls with no transaction around them.
            GreenDaoManager.getInstance(context)?.getSession(context)?.userInfoBeanDao?.deleteAll()
            GreenDaoManager.getInstance(context)?.getSession(context)?.userInfoBeanDao?.insert(userInfoBean)
        }
    }

}
