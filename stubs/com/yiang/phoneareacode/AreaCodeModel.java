/*
 * Stand-in for com.yiang.phoneareacode.AreaCodeModel (not served): the region picked in
 * SelectPhoneCode, handed back as the "AreaCodeModel" extra.
 */
package com.yiang.phoneareacode;

import java.io.Serializable;

public class AreaCodeModel implements Serializable {
    private final String tel;

    AreaCodeModel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }
}
