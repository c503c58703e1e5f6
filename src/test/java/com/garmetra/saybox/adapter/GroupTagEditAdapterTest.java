package com.garmetra.saybox.adapter;

import static com.garmetra.saybox.AppRun.tap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The group tag list of GroupTagEditActivity: a row shows its tag, a delete tap is reported with the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupTagEditAdapterTest {

    @Test
    public void rowShowsItsTagAndDeleteReportsTheRow() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        GroupTagEditAdapter adapter = new GroupTagEditAdapter(R.layout.item_grouptag_edit, new ArrayList<>(Arrays.asList("家人", "同事")));
        list.setAdapter(adapter);
        final List<Integer> deleted = new ArrayList<>();
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.item_delete) {
                deleted.add(position);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("家人", ((TextView) adapter.getViewByPosition(list, 0, R.id.grouptag_edit_tv)).getText().toString());

        tap(adapter.getViewByPosition(list, 0, R.id.item_delete));

        assertEquals(Collections.singletonList(0), deleted);
    }
}
