/*
 * Stores one NoDisturbSign in a transaction. insertOrUpdate adds it, or overwrites the stored row
 * with the same primary key if the model defines one.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.bean.NoDisturbSign;

import io.realm.Realm;

class SaveNoDisturbTransaction implements Realm.Transaction {
    final NoDisturbSign noDisturbSign;

    SaveNoDisturbTransaction(NoDisturbSign noDisturbSign) {
        this.noDisturbSign = noDisturbSign;
    }

    public void execute(Realm realm) {
        realm.insertOrUpdate(this.noDisturbSign);
    }
}
