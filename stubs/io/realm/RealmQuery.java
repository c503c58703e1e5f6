/*
 * Stand-in for io.realm.RealmQuery (Realm Java, served only with native code). Conditions are
 * matched by reflection on the model's fields; they are ANDed, and or() starts a new alternative,
 * as in Realm (a.or().b.c is a OR (b AND c)).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Builds one list of field predicates per or() alternative, which run() tests against each row of
 * the class's table whenever RealmResults asks.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        alternatives.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v == null ? value == null
                : value != null && (casing == Case.INSENSITIVE ? value.equalsIgnoreCase(v.toString()) : value.equals(v)));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && (casing == Case.INSENSITIVE
                ? v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                : v.toString().contains(value)));
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** The stored rows that match now. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> out = new ArrayList<>();
        for (RealmObject row : Realm.table(clazz)) {
            for (List<Predicate<Object>> all : alternatives) {
                boolean ok = true;
                for (Predicate<Object> p : all) {
                    ok &= p.test(row);
                }
                if (ok) {
                    out.add((E) row);
                    break;
                }
            }
        }
        return out;
    }

    Class<E> type() {
        return clazz;
    }

    /**
     * Only the field's name is checked, not its type, so a String condition on a numeric field
     * gives no match instead of the IllegalArgumentException Realm throws.
     */
    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Field field = null;
        for (Field f : Realm.fields(clazz)) {
            if (f.getName().equals(fieldName)) {
                field = f;
            }
        }
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        final Field target = field;
        alternatives.get(alternatives.size() - 1).add(row -> test.test(Realm.get(target, row)));
        return this;
    }

    /** Equality of stored values; numbers compare by value whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
