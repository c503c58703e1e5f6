/*
 * Stand-in for io.realm.annotations.PrimaryKey (Realm Java). The served realm-android-library runs
 * only with its native librealm-jni.so; this store reads the annotation at run time.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
