/* Stand-in for the xUtils library (org.xutils), not served by any registry here: the mapping of an
 * entity class to a table, read from @Table/@Column or, when no field is annotated, from the
 * class's own fields (a field named "id" of an integer type is then the generated key). */
package org.xutils.db;

import android.content.ContentValues;
import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TableInfo {

    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

    final Class<?> type;
    final String name;
    final List<ColumnInfo> columns;
    final ColumnInfo id;

    private TableInfo(Class<?> type, String name, List<ColumnInfo> columns, ColumnInfo id) {
        this.type = type;
        this.name = name;
        this.columns = Collections.unmodifiableList(columns);
        this.id = id;
    }

    static synchronized TableInfo of(Class<?> type) throws DbException {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = build(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private static TableInfo build(Class<?> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        String tableName = table != null ? table.name() : type.getSimpleName();
        checkName(tableName, type);

        List<Field> fields = new ArrayList<Field>();
        boolean annotated = false;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                fields.add(f);
                if (f.getAnnotation(Column.class) != null) {
                    annotated = true;
                }
            }
        }

        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        ColumnInfo id = null;
        for (Field f : fields) {
            Column column = f.getAnnotation(Column.class);
            ColumnInfo info;
            if (annotated) {
                if (column == null) {
                    continue;
                }
                String sqlType = sqlType(f.getType());
                if (sqlType == null) {
                    throw new DbException("unsupported column type " + f.getType().getName()
                            + " of " + type.getName() + "." + f.getName());
                }
                boolean integer = "INTEGER".equals(sqlType) && f.getType() != boolean.class
                        && f.getType() != Boolean.class;
                info = new ColumnInfo(f, column.name(), sqlType, column.isId(),
                        column.isId() && column.autoGen() && integer);
            } else {
                String sqlType = sqlType(f.getType());
                if (sqlType == null) {
                    continue;
                }
                boolean isId = "id".equals(f.getName()) && isIntegerKey(f.getType());
                info = new ColumnInfo(f, f.getName(), sqlType, isId, isId);
            }
            checkName(info.name, type);
            if (info.isId) {
                if (id != null) {
                    throw new DbException("more than one id column in " + type.getName());
                }
                id = info;
            }
            f.setAccessible(true);
            columns.add(info);
        }
        if (columns.isEmpty()) {
            throw new DbException("no columns in " + type.getName());
        }
        return new TableInfo(type, tableName, columns, id);
    }

    /** 表名、列名会拼进 SQL, 只允许字母数字和下划线 */
    private static void checkName(String name, Class<?> type) throws DbException {
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new DbException("bad table or column name '" + name + "' in " + type.getName());
        }
    }

    private static boolean isIntegerKey(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    ColumnInfo column(String columnName) {
        for (ColumnInfo c : columns) {
            if (c.name.equals(columnName)) {
                return c;
            }
        }
        return null;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo c = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(c.name).append("\" ").append(c.sqlType);
            if (c.isId) {
                sql.append(c.autoGen ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    /** 实体的各列值; 自增主键为空或 0 时不写, 由 SQLite 生成 */
    ContentValues toValues(Object entity, boolean withId) throws DbException {
        ContentValues values = new ContentValues();
        for (ColumnInfo c : columns) {
            if (c.isId && !withId) {
                continue;
            }
            c.put(values, c.get(entity));
        }
        return values;
    }

    Object newEntity(Cursor cursor) throws DbException {
        Object entity;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new DbException("cannot create " + type.getName(), e);
        }
        for (ColumnInfo c : columns) {
            int index = cursor.getColumnIndex(c.name);
            if (index >= 0) {
                c.read(cursor, index, entity);
            }
        }
        return entity;
    }

    static final class ColumnInfo {
        final Field field;
        final String name;
        final String sqlType;
        final boolean isId;
        final boolean autoGen;

        ColumnInfo(Field field, String name, String sqlType, boolean isId, boolean autoGen) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
            this.isId = isId;
            this.autoGen = autoGen;
        }

        Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException("cannot read " + field, e);
            }
        }

        void set(Object entity, Object value) throws DbException {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException("cannot write " + field, e);
            }
        }

        /** 自增主键尚未赋值 (null 或 0) */
        boolean isUnsetKey(Object value) {
            return value == null || ((Number) value).longValue() == 0;
        }

        void put(ContentValues values, Object value) {
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, ((Number) value).longValue());
            }
        }

        /** 主键回写, 如 insert 得到的 rowId */
        void setKey(Object entity, long key) throws DbException {
            Class<?> t = field.getType();
            set(entity, (t == int.class || t == Integer.class) ? (Object) (int) key : (Object) key);
        }

        void read(Cursor cursor, int index, Object entity) throws DbException {
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    set(entity, null);
                }
                return;
            }
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else {
                value = cursor.getDouble(index);
            }
            set(entity, value);
        }

        /** where 条件里的参数, 按列的存储方式转成字符串 */
        String toArg(Object value) {
            if (value instanceof Boolean) {
                return ((Boolean) value) ? "1" : "0";
            }
            return String.valueOf(value);
        }
    }
}
