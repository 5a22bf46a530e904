/* Stand-in for the xUtils library (org.xutils), not served by any registry here: the DbManager
 * over android.database.sqlite. Each entity's table is created on first use; values always go
 * through ContentValues or selectionArgs. */
package org.xutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.util.HashMap;
import java.util.Map;

public final class DbManagerImpl implements DbManager {

    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<String, DbManagerImpl>();

    private final Context context;
    private final int version;
    private final SQLiteOpenHelper helper;
    /** 升级回调期间正在打开的库; 回调里再调用本对象时直接用它, 避免递归打开 */
    private SQLiteDatabase upgrading;

    public static synchronized DbManagerImpl getInstance(Context context, DaoConfig config) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DbManagerImpl manager = INSTANCES.get(config.getDbName());
        // 新的 Application (进程重建) 或新的版本号: 重新打开, 版本升高时会调用升级回调
        if (manager == null || manager.context != app || manager.version != config.getDbVersion()) {
            if (manager != null) {
                manager.helper.close();
            }
            manager = new DbManagerImpl(app, config);
            INSTANCES.put(config.getDbName(), manager);
        }
        return manager;
    }

    private DbManagerImpl(Context context, DaoConfig config) {
        this.context = context;
        this.version = config.getDbVersion();
        final DbUpgradeListener listener = config.getDbUpgradeListener();
        helper = new SQLiteOpenHelper(context, config.getDbName(), null, config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // 表在第一次用到实体时创建
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener == null) {
                    return;
                }
                upgrading = db;
                try {
                    listener.onUpgrade(DbManagerImpl.this, oldVersion, newVersion);
                } finally {
                    upgrading = null;
                }
            }
        };
    }

    /** 打开数据库并确保实体的表存在 */
    synchronized SQLiteDatabase database(TableInfo table) throws DbException {
        try {
            SQLiteDatabase db = upgrading != null ? upgrading : helper.getWritableDatabase();
            db.execSQL(table.createTableSql());
            return db;
        } catch (SQLiteException e) {
            throw new DbException("cannot open table " + table.name, e);
        }
    }

    @Override
    public synchronized void save(Object entity) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        TableInfo.ColumnInfo id = table.id;
        boolean generate = id != null && id.autoGen && id.isUnsetKey(id.get(entity));
        ContentValues values = table.toValues(entity, !generate);
        SQLiteDatabase db = database(table);
        long rowId;
        try {
            rowId = db.insertOrThrow('"' + table.name + '"', null, values);
        } catch (SQLiteException e) {
            throw new DbException("insert into " + table.name + " failed", e);
        }
        if (generate) {
            id.setKey(entity, rowId);
        }
    }

    @Override
    public synchronized void update(Object entity) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        TableInfo.ColumnInfo id = table.id;
        if (id == null) {
            throw new DbException("update needs an id column in " + table.type.getName());
        }
        Object key = id.get(entity);
        if (key == null) {
            throw new DbException("update of " + table.type.getName() + " without an id value");
        }
        ContentValues values = table.toValues(entity, false);
        SQLiteDatabase db = database(table);
        try {
            db.update('"' + table.name + '"', values, '"' + id.name + "\" = ?",
                    new String[]{id.toArg(key)});
        } catch (SQLiteException e) {
            throw new DbException("update of " + table.name + " failed", e);
        }
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<T>(this, entityType, TableInfo.of(entityType));
    }
}
