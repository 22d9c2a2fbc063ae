/*
 * Builds one DAO for each of six entity types over a shared database. The constructor copies each
 * DAO's configuration from the master's map and gives the copy its own identity scope of the
 * requested type. It then creates the DAO from that copy and registers it under its entity class,
 * so the base session can route generic calls. The copies are kept in fields so clear() can empty
 * every scope at once. Each session therefore has its own cache, apart from other sessions on the
 * same database.
 */
package com.norvavio.pdf.database;

import cn.norvavio.pdf.share.database.items.account.AccountCloudItem;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One session over wps_pdf.db: one DAO per entity, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the master's configurations; each one holds this session's identity
     * scope for one DAO.
     */
    private final DaoConfig labelFileItemDaoConfig;
    private final DaoConfig labelTagItemDaoConfig;
    private final DaoConfig labelTmpItemDaoConfig;
    private final DaoConfig userInfoItemDaoConfig;
    private final DaoConfig converterItemDaoConfig;
    private final DaoConfig accountCloudItemDaoConfig;

    private final LabelFileItemDao labelFileItemDao;
    private final LabelTagItemDao labelTagItemDao;
    private final LabelTmpItemDao labelTmpItemDao;
    private final UserInfoItemDao userInfoItemDao;
    private final ConverterItemDao converterItemDao;
    private final AccountCloudItemDao accountCloudItemDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The configs must exist before the DAOs below are built from them, and the DAOs must
        // exist before they are registered.
        labelFileItemDaoConfig = scoped(daoConfigMap, LabelFileItemDao.class, type);
        labelTagItemDaoConfig = scoped(daoConfigMap, LabelTagItemDao.class, type);
        labelTmpItemDaoConfig = scoped(daoConfigMap, LabelTmpItemDao.class, type);
        userInfoItemDaoConfig = scoped(daoConfigMap, UserInfoItemDao.class, type);
        converterItemDaoConfig = scoped(daoConfigMap, ConverterItemDao.class, type);
        accountCloudItemDaoConfig = scoped(daoConfigMap, AccountCloudItemDao.class, type);

        // Each DAO receives this session; the two label DAOs keep it and hand it to their
        // entities.
        labelFileItemDao = new LabelFileItemDao(labelFileItemDaoConfig, this);
        labelTagItemDao = new LabelTagItemDao(labelTagItemDaoConfig, this);
        labelTmpItemDao = new LabelTmpItemDao(labelTmpItemDaoConfig, this);
        userInfoItemDao = new UserInfoItemDao(userInfoItemDaoConfig, this);
        converterItemDao = new ConverterItemDao(converterItemDaoConfig, this);
        accountCloudItemDao = new AccountCloudItemDao(accountCloudItemDaoConfig, this);

        // Maps an entity class to its DAO, so session-level calls that take only an entity or a
        // class find the right DAO.
        registerDao(LabelFileItem.class, labelFileItemDao);
        registerDao(LabelTagItem.class, labelTagItemDao);
        registerDao(LabelTmpItem.class, labelTmpItemDao);
        registerDao(UserInfoItem.class, userInfoItemDao);
        registerDao(ConverterItem.class, converterItemDao);
        registerDao(AccountCloudItem.class, accountCloudItemDao);
    }

    private static DaoConfig scoped(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the master's shared config untouched; without the clone, all sessions
        // would share one identity scope. get returns null for an unregistered class, which throws
        // here.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.None no cache is set up, so each load yields a fresh object.
        config.initIdentityScope(type);
        return config;
    }

    /** Drops every cached entity, so the next reads come from the database. */
    public void clear() {
        // Only the cached objects are dropped; table rows, and objects callers already hold, stay
        // as they are.
        labelFileItemDaoConfig.clearIdentityScope();
        labelTagItemDaoConfig.clearIdentityScope();
        labelTmpItemDaoConfig.clearIdentityScope();
        userInfoItemDaoConfig.clearIdentityScope();
        converterItemDaoConfig.clearIdentityScope();
        accountCloudItemDaoConfig.clearIdentityScope();
    }

    public LabelFileItemDao getLabelFileItemDao() {
        return labelFileItemDao;
    }

    public LabelTagItemDao getLabelTagItemDao() {
        return labelTagItemDao;
    }

    public LabelTmpItemDao getLabelTmpItemDao() {
        return labelTmpItemDao;
    }

    public UserInfoItemDao getUserInfoItemDao() {
        return userInfoItemDao;
    }

    public ConverterItemDao getConverterItemDao() {
        return converterItemDao;
    }

    public AccountCloudItemDao getAccountCloudItemDao() {
        return accountCloudItemDao;
    }
}
