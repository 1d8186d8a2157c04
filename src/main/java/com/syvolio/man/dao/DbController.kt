/*
 * Opens a greenDAO database file named person.db and offers insert, update and insert-or-replace
 * for UserInfoBean through a single DAO. getInstance must run first: initDao builds the helper,
 * then a DaoMaster over the writable database, then a session and the DAO. Until then every data
 * method silently does nothing and insertUserInfo returns null. The cached instance is a field of
 * each object rather than shared, so getInstance initializes and returns the very object it is
 * called on, and the lock is the class object.
 */
package com.syvolio.man.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.syvolio.main.dao.DaoMaster
import com.syvolio.main.dao.DaoMaster.DevOpenHelper
import com.syvolio.main.dao.DaoSession
import com.syvolio.main.dao.UserInfoBeanDao
import com.syvolio.main.dao.UserInfoBeanDao.Properties
import com.syvolio.main.entity.bean.UserInfoBean
import org.greenrobot.greendao.query.QueryBuilder

class DbController {

    private var db: SQLiteDatabase? = null
    private var userInfoBeanDao: UserInfoBeanDao? = null

    private var mHelper: DevOpenHelper? = null
    private var mDaoMaster: DaoMaster? = null
    private var mDaoSession: DaoSession? = null

    /**
     * 子线程并发做数据库操作的时候 ,数据库对象属于同一个的情况下,同步该对象
     */
    private var mDbController: DbController? = null

    /**
     * 用来获取数据库对象的context
     */
    private lateinit var context: Context

    /**
     * The second null check inside the lock stops a thread that waited on the lock from running
     * initDao again.
     */
    fun getInstance(context: Context): DbController? {
        if (mDbController == null) {
            synchronized(DbController::class.java) {
                if (mDbController == null) {
                    mDbController = initDao(context)
                }
            }
        }

        return mDbController
    }

    private fun initDao(context: Context): DbController {
        // The context must be set here before anything else, because getWritableDatabase may read
        // the lateinit field.
        this.context = context
        mHelper = DevOpenHelper(context, "person.db", null)
        // mHelper was assigned on the line above, so getWritableDatabase reuses it instead of
        // creating a second helper.
        mDaoMaster = DaoMaster(getWritableDatabase())
        mDaoSession = mDaoMaster?.newSession()
        userInfoBeanDao = mDaoSession?.userInfoBeanDao
        return this
    }

    private fun getReadableDatabase(): SQLiteDatabase? {
        if (mHelper == null) {
            mHelper = DevOpenHelper(context, "person.db", null)
        }
        return mHelper?.readableDatabase
    }


    private fun getWritableDatabase(): SQLiteDatabase {
        if (mHelper == null) {
            mHelper = DevOpenHelper(context, "person.db", null)
        }
        // The !! cannot fail here, since mHelper is assigned just above whenever it was null.
        return mHelper!!.writableDatabase
    }

    /**
     * 插入一条记录，表里面要没有与之相同的记录
     *
     * @param personInfo
     */
    fun insertUserInfo(personInfo: UserInfoBean): Long? {
        // Returns the new row id from greenDAO, or null when getInstance has not run.
        return userInfoBeanDao?.insert(personInfo)
    }

    /**
     * 修改一条记录
     *
     * @param personInfo
     */
    public fun updateUserInfo(personInfo: UserInfoBean) {
        val builder: QueryBuilder<UserInfoBean>? = userInfoBeanDao?.queryBuilder()
        // greenDAO's unique() returns null on no match and throws if more than one row has this
        // userId.
        val userInfo: UserInfoBean? =
            builder?.where(Properties.UserId.eq(personInfo.userId))?.build()?.unique()
        if (userInfo != null) {
            // The userId lookup only decides whether to write; greenDAO's update itself matches
            // the row by the entity's primary key.
            userInfoBeanDao?.update(personInfo)
        }
    }

    /**
     * 如果有重复的记录，则会替换
     *
     * @param personInfo
     */
    public fun insertOrReplaceUserInfo(personInfo: UserInfoBean?) {
        userInfoBeanDao?.insertOrReplace(personInfo)
    }
}
