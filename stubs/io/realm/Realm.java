/*
 * Stand-in for io.realm.Realm (Realm Java). The served realm-android-library needs its native
 * librealm-jni.so and the Realm bytecode transformer, neither of which runs here. This is a small
 * object store: one table per model class, fields read by reflection, @PrimaryKey honoured, and
 * each table saved as JSON in the app's files dir on commit, so caches read back after a restart.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

/**
 * Keeps the rows of each model class in one shared in-memory map under a single lock, loading a
 * class's table from its JSON file on first use and writing it back through a temporary file on
 * commit; RealmQuery and RealmResults read the same tables and watch the version counter. Unlike
 * Realm, which throws IllegalStateException for writes outside a transaction, delete, upsert and
 * deletion through results are accepted here without one and saved at once.
 */
public class Realm implements java.io.Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    // One lock guards all tables; a write transaction holds it until commit, so other threads
    // only ever see committed rows.
    static final ReentrantLock LOCK = new ReentrantLock();
    // Bumped on every change; RealmResults re-run their query when it moves.
    static int version;
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async");
        thread.setDaemon(true);
        return thread;
    });
    private static final Gson GSON = new Gson();
    private static File dir;
    private static Map<Class<?>, List<RealmObject>> snapshot;

    private int refCount;

    public static void init(Context context) {
        LOCK.lock();
        try {
            dir = new File(context.getFilesDir(), "realm");
            TABLES.clear();
            version++;
        } finally {
            LOCK.unlock();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    /** One instance per thread, counted: it closes when every getDefaultInstance is closed. */
    public static Realm getDefaultInstance() {
        Realm realm = INSTANCES.get();
        if (realm == null) {
            realm = new Realm();
            INSTANCES.set(realm);
        }
        realm.refCount++;
        return realm;
    }

    @Override
    public void close() {
        if (refCount > 0 && --refCount == 0 && INSTANCES.get() == this) {
            INSTANCES.remove();
        }
    }

    public boolean isClosed() {
        return refCount == 0;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Unlike Realm, which throws IllegalStateException when a transaction is begun inside another,
     * a nested call here just re-enters the lock; only the outermost call takes the rollback
     * snapshot, and only its commit saves.
     */
    public void beginTransaction() {
        LOCK.lock();
        if (LOCK.getHoldCount() == 1) {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : TABLES.entrySet()) {
                snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    public void commitTransaction() {
        try {
            if (LOCK.getHoldCount() == 1) {
                snapshot = null;
                version++;
                for (Class<?> clazz : TABLES.keySet()) {
                    save(clazz);
                }
            }
        } finally {
            LOCK.unlock();
        }
    }

    private void cancelTransaction() {
        try {
            if (LOCK.getHoldCount() == 1 && snapshot != null) {
                TABLES.clear();
                TABLES.putAll(snapshot);
                snapshot = null;
                version++;
            }
        } finally {
            LOCK.unlock();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Runs the write on a background thread; the callback comes back on the caller's looper. */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        // On a thread without a looper the callback runs on the realm-async thread; Realm instead
        // throws IllegalStateException when callbacks are given from such a thread.
        Looper looper = Looper.myLooper();
        final Handler handler = looper != null ? new Handler(looper) : null;
        ASYNC.execute(() -> {
            Throwable error = null;
            Realm realm = getDefaultInstance();
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                error = e;
            } finally {
                realm.close();
            }
            final Throwable failure = error;
            Runnable callback = () -> {
                if (failure == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(failure);
                }
            };
            if (handler != null) {
                handler.post(callback);
            } else {
                callback.run();
            }
        });
    }

    /**
     * Returns the stored row itself as a plain object, so later changes to its fields outside a
     * transaction are neither refused nor saved until its class is next saved; Realm returns a
     * managed object that refuses such writes.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return upsert(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(upsert(object));
        }
        return managed;
    }

    public void insertOrUpdate(RealmObject object) {
        upsert(object);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        LOCK.lock();
        try {
            table(clazz).clear();
            changed(clazz);
        } finally {
            LOCK.unlock();
        }
    }

    /** Empties every table, the saved ones not loaded yet included. */
    public void deleteAll() {
        LOCK.lock();
        try {
            File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".json"));
            for (File f : files == null ? new File[0] : files) {
                try {
                    table(Class.forName(f.getName().substring(0, f.getName().length() - 5)));
                } catch (ClassNotFoundException ignored) {
                }
            }
            for (Class<?> clazz : new ArrayList<>(TABLES.keySet())) {
                table(clazz).clear();
                changed(clazz);
            }
        } finally {
            LOCK.unlock();
        }
    }

    /** Writes the row over the stored one with the same primary key, or adds a copy of it. */
    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E upsert(E object) {
        Class<?> clazz = object.getClass();
        Field key = null;
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                key = f;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        LOCK.lock();
        try {
            List<RealmObject> rows = table(clazz);
            Object id = get(key, object);
            E row = null;
            for (RealmObject r : rows) {
                if (r == object || RealmQuery.same(get(key, r), id)) {
                    row = (E) r;
                    break;
                }
            }
            if (row == null) {
                row = (E) newRow(clazz);
                rows.add(row);
            }
            if (row != object) {
                for (Field f : fields(clazz)) {
                    f.set(row, get(f, object));
                }
            }
            changed(clazz);
            return row;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            LOCK.unlock();
        }
    }

    private static Object newRow(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Realm model needs a no-argument constructor: " + clazz, e);
        }
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Instance fields of a model class and its superclasses up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> list = FIELDS.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int mod = f.getModifiers();
                        if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            list.add(f);
                        }
                    }
                }
                FIELDS.put(clazz, list);
            }
            return list;
        }
    }

    /** The rows of a class, loaded from its file on first use. Call with LOCK held. */
    static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> rows = TABLES.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            File file = dir == null ? null : new File(dir, clazz.getName() + ".json");
            if (file != null && file.exists()) {
                try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    List<RealmObject> stored = GSON.fromJson(in, TypeToken.getParameterized(List.class, clazz).getType());
                    if (stored != null) {
                        rows.addAll(stored);
                    }
                } catch (Exception e) {
                    // A file that no longer fits the class is dropped, as deleteRealmIfMigrationNeeded does.
                    file.delete();
                }
            }
            TABLES.put(clazz, rows);
        }
        return rows;
    }

    /** Marks a change; outside a transaction it is saved at once. Call with LOCK held. */
    static void changed(Class<?> clazz) {
        version++;
        if (snapshot == null) {
            save(clazz);
        }
    }

    private static void save(Class<?> clazz) {
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        File file = new File(dir, clazz.getName() + ".json");
        File tmp = new File(dir, clazz.getName() + ".tmp");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(TABLES.get(clazz), TypeToken.getParameterized(List.class, clazz).getType(), out);
        } catch (Exception e) {
            tmp.delete();
            return;
        }
        tmp.renameTo(file);
    }
}
