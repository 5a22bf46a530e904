/* Stand-in for the xUtils library (org.xutils), not served by any registry here: the database
 * access object that the app uses (save, update, selector), over android.database.sqlite. */
package org.xutils;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public interface DbManager {

    /** 插入一行; 自增主键会写回实体 */
    void save(Object entity) throws DbException;

    /** 按主键更新该实体的全部列 */
    void update(Object entity) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    /** 数据库版本升高时, 在打开数据库的过程中调用 */
    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    /** 数据库的名称、版本与升级回调 */
    class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            if (dbName == null || dbName.length() == 0) {
                throw new IllegalArgumentException("dbName is empty");
            }
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            if (dbVersion < 1) {
                throw new IllegalArgumentException("dbVersion must be >= 1: " + dbVersion);
            }
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }
    }
}
