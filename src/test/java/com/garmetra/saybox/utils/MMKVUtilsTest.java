package com.garmetra.saybox.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The chat-record search history, kept in MMKV under "SearchCache" as SeachChatRecordMainActivity does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MMKVUtilsTest {

    @Test
    public void searchHistoryIsReadBackAfterARestart() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        MMKVUtils.setArray(app, new ArrayList<>(Arrays.asList("老王", "group", "天气")), "SearchCache");

        // A new start initializes MMKV again, as AppContext.onCreate does.
        MMKV.initialize(app);

        assertEquals(Arrays.asList("老王", "group", "天气"), MMKVUtils.getArray(app, "SearchCache", new String()));
    }
}
