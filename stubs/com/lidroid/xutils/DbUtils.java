// Stands in for xUtils 2.x DbUtils: one table per entity class in the app's SQLite database.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> OPENED = new HashMap<String, DbUtils>();
    private static final List<Class<?>> INTEGERS = Arrays.asList(int.class, Integer.class, long.class, Long.class,
            short.class, Short.class, boolean.class, Boolean.class);
    private static final List<Class<?>> REALS = Arrays.asList(float.class, Float.class, double.class, Double.class);

    private final SQLiteDatabase db;
    /** Entity classes whose table this database already has. */
    private final Set<Class<?>> tables = Collections.synchronizedSet(new HashSet<Class<?>>());

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath(DB_NAME).getPath();
        DbUtils dbUtils = OPENED.get(path);
        if (dbUtils == null) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
            OPENED.put(path, dbUtils);
        }
        return dbUtils;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        call(() -> createTable(entityType));
    }

    public void save(Object entity) throws DbException {
        call(() -> insert(entity));
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        call(() -> updateRow(entity, updateColumnNames));
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        for (Object entity : entities) {
            update(entity, updateColumnNames);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        Object idValue = call(() -> idField(entity.getClass()).get(entity));
        if (findById(entity.getClass(), idValue) != null) {
            update(entity);
        } else {
            save(entity);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            saveOrUpdate(entity);
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        String sql = "SELECT * FROM \"" + entityType.getSimpleName() + "\" WHERE \"" + column(idField(entityType))
                + "\" = ?";
        List<T> rows = query(entityType, sql, idValue);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = findAll(selector);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.toString(), selector.getWhereArgs());
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        call(() -> {
            createTable(entityType);
            db.execSQL("DELETE FROM \"" + entityType.getSimpleName() + "\"");
            return null;
        });
    }

    private interface Work<R> {
        R run() throws Exception;
    }

    private static <R> R call(Work<R> work) throws DbException {
        try {
            return work.run();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> entityType, String sql, Object... args) throws DbException {
        return call(() -> {
            createTable(entityType);
            String[] params = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                params[i] = toSql(args[i]);
            }
            List<T> rows = new ArrayList<T>();
            try (Cursor cursor = db.rawQuery(sql, params)) {
                while (cursor.moveToNext()) {
                    T entity = entityType.getDeclaredConstructor().newInstance();
                    for (Field field : columns(entityType)) {
                        int index = cursor.getColumnIndex(column(field));
                        if (index >= 0) {
                            readField(entity, field, cursor, index);
                        }
                    }
                    rows.add(entity);
                }
            }
            return rows;
        });
    }

    private Object createTable(Class<?> entityType) {
        if (tables.contains(entityType)) {
            return null;
        }
        Field id = idField(entityType);
        // Tables are named by the class's simple name in this stub, whereas xUtils names them by
        // the full class name with dots turned into underscores unless a @Table name is given.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + entityType.getSimpleName() + "\" (");
        for (Field field : columns(entityType)) {
            Class<?> type = field.getType();
            sql.append('"').append(column(field)).append("\" ")
                    .append(INTEGERS.contains(type) ? "INTEGER" : REALS.contains(type) ? "REAL" : "TEXT");
            if (field.equals(id)) {
                sql.append(" PRIMARY KEY").append(autoIncrement(id) ? " AUTOINCREMENT" : "");
            }
            sql.append(", ");
        }
        sql.setLength(sql.length() - 2);
        db.execSQL(sql.append(")").toString());
        tables.add(entityType);
        return null;
    }

    private Object insert(Object entity) throws IllegalAccessException {
        Class<?> entityType = entity.getClass();
        createTable(entityType);
        Field id = idField(entityType);
        ContentValues values = values(entity, id, new String[0]);
        if (!autoIncrement(id)) {
            values.put("\"" + column(id) + "\"", toSql(id.get(entity)));
        }
        long rowId = db.insertOrThrow("\"" + entityType.getSimpleName() + "\"", null, values);
        if (autoIncrement(id)) {
            id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
        }
        return null;
    }

    private Object updateRow(Object entity, String... updateColumnNames) throws IllegalAccessException {
        Class<?> entityType = entity.getClass();
        createTable(entityType);
        Field id = idField(entityType);
        db.update("\"" + entityType.getSimpleName() + "\"", values(entity, id, updateColumnNames),
                "\"" + column(id) + "\" = ?", new String[]{toSql(id.get(entity))});
        return null;
    }

    /** Values of every field but the id (only the named ones when given), keyed by quoted column name. */
    private static ContentValues values(Object entity, Field id, String[] names) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (!field.equals(id) && (names.length == 0 || Arrays.asList(names).contains(column(field)))) {
                values.put("\"" + column(field) + "\"", toSql(field.get(entity)));
            }
        }
        return values;
    }

    /** A value as an SQL parameter; booleans become 1/0, column affinity restores numbers. */
    private static String toSql(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value == null ? null : String.valueOf(value);
    }

    private static void readField(Object entity, Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        Object value;
        if (cursor.isNull(index)) {
            value = null;
        } else if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else {
            value = cursor.getDouble(index);
        }
        if (value != null || !type.isPrimitive()) {
            field.set(entity, value);
        }
    }

    /** The simple instance fields of a class and its superclasses, made accessible. */
    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                // Only String, number and boolean fields become columns here, whereas xUtils also
                // stores other types it has converters for, such as Date and byte[].
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0
                        && (type == String.class || INTEGERS.contains(type) || REALS.contains(type))) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> entityType) {
        Field named = null;
        for (Field field : columns(entityType)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            // Without @Id only a field named id is taken here, whereas xUtils also accepts one
            // named _id.
            if (field.getName().equals("id")) {
                named = field;
            }
        }
        return named;
    }

    private static String column(Field field) {
        Id id = field.getAnnotation(Id.class);
        return id != null && !id.column().isEmpty() ? id.column() : field.getName();
    }

    private static boolean autoIncrement(Field id) {
        // Any id without @NoAutoIncrement counts as auto-increment here, whereas xUtils does so
        // only for int and long ids.
        return !id.isAnnotationPresent(NoAutoIncrement.class);
    }
}
