package com.garmetra.saybox.utils.StringUtils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rule a group tag name must pass (GroupTagEditActivity): letters, digits and Chinese only. */
public class StringNewUtilsTest {

    @Test
    public void tagNameTakesLettersDigitsAndChineseOnly() {
        assertTrue(StringNewUtils.limitStringNoFlag("好友2024abc"));
        assertFalse(StringNewUtils.limitStringNoFlag("好友 abc"));
        assertFalse(StringNewUtils.limitStringNoFlag("tag#1"));
    }
}
