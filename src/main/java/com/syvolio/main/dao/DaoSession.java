/*
 * Builds one UserInfoBeanDao for this session on a private copy of its config, so the session gets
 * its own identity scope. The table layout comes from DaoMaster's shared map, but cached entities
 * are never shared between sessions.
 */
package com.syvolio.main.dao;

import com.syvolio.main.entity.bean.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO of each entity, in the form greenDAO's generator writes it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoBeanDaoConfig;

    private final UserInfoBeanDao userInfoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone is needed because initIdentityScope on the shared map entry would give every
        // session the same cache.
        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);

        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);

        // Lets the generic AbstractDaoSession methods, which take an entity class, route
        // UserInfoBean to this DAO.
        registerDao(UserInfoBean.class, userInfoBeanDao);
    }

    public void clear() {
        // Empties only the cached entities. Rows in the database are untouched.
        userInfoBeanDaoConfig.clearIdentityScope();
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

}
