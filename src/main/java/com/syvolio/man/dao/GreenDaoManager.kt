/*
 * Lazily builds and caches a greenDAO helper, DaoMaster and DaoSession for tennis-man.db behind
 * one process-wide instance. getInstance creates that instance under a class lock, and its init
 * block warms the layers in order: helper, then master, then session. Each getter builds only the
 * layer that is still null. getSession returns the cached session, while getNewSession swaps in a
 * fresh session on every call, and later getSession calls then return that new one.
 */
package com.syvolio.man.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.syvolio.main.dao.DaoMaster
import com.syvolio.main.dao.DaoSession

/**
 * 操作数据库的单例
 */
class GreenDaoManager private constructor(context: Context) {
    /**
     * 数据库名
     */
    private val DB_NAME: String = "tennis-man.db"
    private var devOpenHelper: DaoMaster.DevOpenHelper? = null
    /**
     * 管理所有的Dao
     */
    private var mDaoMaster: DaoMaster? = null
    /**
     * 管理各种数据表的Dao
     */
    private var mDaoSession: DaoSession? = null


    /**
     * The context is only used on the first call; later calls ignore theirs and return the cached
     * helper.
     */
    fun getDevOpenHelper(context: Context): DaoMaster.DevOpenHelper? {
        if (devOpenHelper == null) {
            devOpenHelper = DaoMaster.DevOpenHelper(context, DB_NAME)
        }
        return devOpenHelper
    }

    fun getMaster(context: Context): DaoMaster? {
        if (mDaoMaster == null) {
            //获取SQLiteDatabase
            val writableDatabase: SQLiteDatabase? = getDevOpenHelper(context)?.getWritableDatabase()
            //获取管理所有的dao
            mDaoMaster = DaoMaster(writableDatabase)
        }
        return mDaoMaster
    }

    
    fun getSession(context: Context): DaoSession? {
        if (mDaoSession == null) {
            mDaoSession = getMaster(context)?.newSession()
        }

        return mDaoSession
    }

    
    fun getNewSession(context: Context): DaoSession? {
        // This replaces the cached session unconditionally, so anyone still holding the old
        // session keeps a separate one.
        mDaoSession = getMaster(context)?.newSession()

        return mDaoSession
    }

    init {
        // This runs while getInstance is still constructing, before mInstance is assigned, so the
        // check passes on that path.
        if (mInstance == null) {
            getDevOpenHelper(context)
            getMaster(context)
            getSession(context)
        }
    }


    companion object {

        @Volatile
        private var mInstance: GreenDaoManager? = null

        fun getInstance(context: Context): GreenDaoManager? {
            if (mInstance == null) {
                synchronized(GreenDaoManager::class.java) {
                    if (mInstance == null) {
                        mInstance = GreenDaoManager(context)
                    }
                }
            }

            return mInstance
        }
    }

}
