/*
 * Opens the country picker from the area-code field on the login screen, checks its first row,
 * picks another country, then checks that the field shows that country's code and the picker is
 * gone. The picker is found by its tag in the login activity's support fragment manager, and its
 * root view is the ListView whose rows are read and tapped.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The country picker, opened from the area code on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CountryListFragmentTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void pickedCountrySetsTheAreaCode() throws Exception {
        Activity login = run.toLogin();
        click(login, R.id.phone_area);
        // Gives the app time to add the picker before it is looked up by tag.
        run.run(300);
        CountryListFragment picker = (CountryListFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentByTag("CountryListFragment");
        ListView list = (ListView) picker.getView();
        List<String> rows = rows(list);
        assertEquals("中国  +86", rows.get(0));
        // Rows read as name then code, so the row for the picked country is found by its whole
        // text.
        tapRow(list, "美国  +1");
        run.run(300);

        assertEquals("+1", ((TextView) view(login, R.id.phone_area)).getText().toString());
        // After a pick the fragment is removed, so its tag finds nothing.
        assertNull(((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("CountryListFragment"));
    }
}
