/*
 * A Realm model class that declares no fields, so it stores no values of its own.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;

public class UnreadLastMsgId extends RealmObject {
}
