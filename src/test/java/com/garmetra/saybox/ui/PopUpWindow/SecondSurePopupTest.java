/*
 * Builds a SecondSurePopup through XPopup over a bare Robolectric activity. It checks where the
 * popup is attached and how its title and empty subtitle show. It then taps the confirm button and
 * checks that only the sure callback ran and that the popup closed.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import static com.garmetra.saybox.AppRun.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The two-button confirm popup, shown over a screen the way the app's screens show it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecondSurePopupTest {

    @Test
    public void sureRunsTheCallbackAndClosesThePopup() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so it has a window whose
        // decor view the popup can attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback appends its own name, so the final assertion catches both a missing sure
        // call and a stray cancel call.
        final List<String> clicks = new ArrayList<>();
        // The subtitle is passed as an empty string, which the assertion below expects to hide the
        // subtitle view.
        BasePopupView popup = new XPopup.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(new SecondSurePopup(activity, new SecondSurePopup.ClickItemListener() {
                    @Override
                    public void cancel() {
                        clicks.add("cancel");
                    }

                    @Override
                    public void sure() {
                        clicks.add("sure");
                    }
                }, "提示", "", "取消", "确定"))
                .show();

        // The popup must be added straight into the activity's decor view, the way the app's
        // screens show it.
        assertSame(activity.getWindow().getDecorView(), popup.getParent());
        assertEquals("提示", ((TextView) popup.findViewById(R.id.scondsure_title)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.scondsure_subtitle).getVisibility());

        tap(popup.findViewById(R.id.scondsure_yes));

        assertEquals(Collections.singletonList("sure"), clicks);
        assertFalse(popup.isShow());
    }
}
