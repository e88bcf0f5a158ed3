/*
 * Stand-in for the afinal FinalDb object store: a small bean store on Android SQLite, written
 * from what this app calls. Each bean class has its own table, named after the class, with one
 * text column for each String, int, long and boolean field (its own and inherited ones).
 * Values always go in as SQL parameters.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Inserts the bean as a new row. */
    public synchronized void save(Object bean) {
        List<Field> fields = fields(bean.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                Object v = f.get(bean);
                values.put(f.getName(), v == null ? null : String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // No id column is made or filled here, so rows differ only by SQLite's rowid; afinal
        // itself requires an id field on each bean and uses it as the primary key.
        db.insert(table(bean.getClass()), null, values);
    }

    /** The rows whose column equals value, oldest first. */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String column, String value) {
        List<Field> fields = fields(clazz);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table(clazz), null, quote(column) + "=?", new String[]{value}, null, null, "rowid")) {
            while (c.moveToNext()) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    String s = c.getString(c.getColumnIndexOrThrow(f.getName()));
                    if (s != null) {
                        f.set(bean, convert(f.getType(), s));
                    }
                }
                result.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public synchronized void deleteByWhere(Class<?> clazz, String column, String value) {
        db.delete(table(clazz), quote(column) + "=?", new String[]{value});
    }

    private String table(Class<?> clazz) {
        // The table takes the class's simple name here, whereas afinal names it after the full
        // class name with dots turned into underscores, unless a Table annotation gives a name.
        String name = quote(clazz.getSimpleName());
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            List<Field> fields = fields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName())).append(" TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                boolean stored = t == String.class || t == int.class || t == long.class || t == boolean.class;
                if (stored && !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Object convert(Class<?> type, String s) {
        if (type == int.class) {
            return Integer.parseInt(s);
        }
        if (type == long.class) {
            return Long.parseLong(s);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(s);
        }
        return s;
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
