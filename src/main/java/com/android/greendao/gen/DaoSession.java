/*
 * Gives per-session access to MaterialDao. It copies the shared Material config, gives the copy an
 * identity scope of the requested type, and registers the DAO so that generic session calls on
 * Material entities reach it.
 */
package com.android.greendao.gen;

import com.android.lzd.puzzle.bean.Material;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig materialDaoConfig;

    private final MaterialDao materialDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that each session's entity cache is separate from other sessions made by the
        // same DaoMaster.
        materialDaoConfig = daoConfigMap.get(MaterialDao.class).clone();
        materialDaoConfig.initIdentityScope(type);

        materialDao = new MaterialDao(materialDaoConfig, this);

        registerDao(Material.class, materialDao);
    }
    
    public void clear() {
        // Empties only the cached entities; rows in the database are unaffected.
        materialDaoConfig.getIdentityScope().clear();
    }

    public MaterialDao getMaterialDao() {
        return materialDao;
    }

}
