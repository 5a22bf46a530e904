/* Stand-in for the xUtils library (org.xutils), not served by any registry here: a query on one
 * entity's table, narrowed by where(column, "=", value) conditions joined with AND. */
package org.xutils.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public final class Selector<T> {

    private final DbManagerImpl manager;
    private final Class<T> entityType;
    private final TableInfo table;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    /** where 里写错的列名或运算符, 执行时抛出 */
    private String badCondition;

    Selector(DbManagerImpl manager, Class<T> entityType, TableInfo table) {
        this.manager = manager;
        this.entityType = entityType;
        this.table = table;
    }

    /** 目前只支持 "=" ; value 为 null 时匹配 IS NULL */
    public Selector<T> where(String columnName, String op, Object value) {
        TableInfo.ColumnInfo column = table.column(columnName);
        if (column == null || !"=".equals(op)) {
            if (badCondition == null) {
                badCondition = "bad condition " + columnName + " " + op + " on " + table.name;
            }
            return this;
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(column.name).append('"');
        if (value == null) {
            where.append(" IS NULL");
        } else {
            where.append(" = ?");
            args.add(column.toArg(value));
        }
        return this;
    }

    public long count() throws DbException {
        check();
        synchronized (manager) {
            SQLiteDatabase db = manager.database(table);
            try {
                return DatabaseUtils.queryNumEntries(db, '"' + table.name + '"', selection(), selectionArgs());
            } catch (SQLiteException e) {
                throw new DbException("count on " + table.name + " failed", e);
            }
        }
    }

    /** 第一条匹配的记录 (按主键或插入顺序), 没有则返回 null */
    public T findFirst() throws DbException {
        check();
        synchronized (manager) {
            SQLiteDatabase db = manager.database(table);
            String orderBy = table.id != null ? '"' + table.id.name + '"' : "rowid";
            Cursor cursor = null;
            try {
                cursor = db.query('"' + table.name + '"', null, selection(), selectionArgs(),
                        null, null, orderBy, "1");
                if (!cursor.moveToFirst()) {
                    return null;
                }
                return entityType.cast(table.newEntity(cursor));
            } catch (SQLiteException e) {
                throw new DbException("query on " + table.name + " failed", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private void check() throws DbException {
        if (badCondition != null) {
            throw new DbException(badCondition);
        }
    }

    private String selection() {
        return where.length() == 0 ? null : where.toString();
    }

    private String[] selectionArgs() {
        return args.isEmpty() ? null : args.toArray(new String[args.size()]);
    }
}
