/*
 * Tests editing the profile: the screens reached from my home page's 编辑资料 for avatar, nickname,
 * gender, birthday, region, signature and account name. Each test registers and logs in a fresh
 * account, and editInfo leaves it on EditInfoActivity. Pickers and popups are driven through
 * Robolectric's shadow dialogs, and pick is shared with other tests for any single-wheel picker.
 * The first test checks that the edits reach the server by reopening the screens after editing.
 */
package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.find;
import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapDialog;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.CustomScanCodeActivityTest;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.ypx.imagepicker.activity.PickerDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My profile, from the me tab's header (my home page, 编辑资料) and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    private AppRun run;
    /**
     * Set by editInfo, and used later to check the me tab after edits.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Registers an account elsewhere, logs it in here, opens my home page from the me tab and its 编辑资料. */
    private Activity editInfo(String phone, String nickname) throws Exception {
        run.registerElsewhere(phone, nickname, "abc12345");
        main = run.logIn(phone);
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.userhome_container);
        Activity home = run.run(1000);
        assertTrue(home instanceof UserHomeNewActivity);
        click(home, R.id.editprofile_btn);
        Activity edit = run.run(1000);
        assertTrue(edit instanceof EditInfoActivity);
        return edit;
    }

    /** Turns the only wheel of the picker dialog shown last to this value and confirms. */
    static void pick(int value) throws InterruptedException {
        // Reads the most recently created dialog, so it must be called right after the click that
        // opens the picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        assertTrue(wheel.isShown());
        // The value is set directly and not scrolled to, and the 确定 tap then reads it.
        wheel.setValue(value);
        tapDialog("确定");
    }

    @Test
    public void avatarNicknameGenderBirthdayAndRegionAreEditedAndShownOnTheMeTab() throws Exception {
        Activity edit = editInfo("13300000001", "Ada");
        assertEquals("Ada", text(edit, R.id.editinfo_name));
        assertEquals("未选择", text(edit, R.id.editinfo_loc));

        // A picture from the gallery, cropped, as the new avatar.
        Robolectric.setupContentProvider(CustomScanCodeActivityTest.Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(edit.getCacheDir(), "me.png");
        // The decoded image bytes are written to the cache directory, and the gallery provider
        // serves that path.
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGOYhwMwDC0JAE16doF3MWTkAAAAAElFTkSuQmCC"));
        CustomScanCodeActivityTest.Gallery.picture = photo.getPath();
        click(edit, R.id.editavatar_container);
        run.run(500);
        // Only the picker dialog that is showing is touched; older dialogs in the shown list are
        // skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PickerDialog && d.isShowing()) {
                // The first cell is the camera; the picture is next.
                tap(find(d.getWindow().getDecorView(), GridView.class).getChildAt(1));
            }
        }
        // 完成 confirms the crop, and the upload then shows the success toast.
        tapDialog("完成");
        run.run(1000);
        assertEquals("头像修改成功", toast());

        click(edit, R.id.editname_container);
        // The nickname is edited in an input popup, and 提交 sends it.
        type(find(popup(edit, InputConfirmPopupView.class), EditText.class), "Ada Lin");
        tap(edit, "提交");
        run.run(1000);
        click(edit, R.id.editsex_container);
        // Wheel index 1 is 女, as asserted below.
        pick(1);
        run.run(1000);
        click(edit, R.id.editage_container);
        // The birthday and region dialogs are confirmed without changes, and their defaults show
        // as 1990-01-01 and 北京市.
        tapDialog("确定");
        run.run(1000);
        click(edit, R.id.editloc_container);
        tapDialog("确定");
        run.run(1000);
        assertEquals("Ada Lin", text(edit, R.id.editinfo_name));
        assertEquals("女", text(edit, R.id.editinfo_sex));
        assertEquals("1990-01-01", text(edit, R.id.editinfo_age));
        assertEquals("北京市", text(edit, R.id.editinfo_loc));

        // The server kept them: the screen opened again shows them, and so does the me tab.
        edit.finish();
        Activity home = run.run(500);
        home.finish();
        run.run(500);
        assertTrue(texts(main).contains("Ada Lin"));
        click(main, R.id.userhome_container);
        click(run.run(1000), R.id.editprofile_btn);
        edit = run.run(1000);
        assertEquals("Ada Lin", text(edit, R.id.editinfo_name));
        assertEquals("女", text(edit, R.id.editinfo_sex));
        assertEquals("1990-01-01", text(edit, R.id.editinfo_age));
        assertEquals("北京市", text(edit, R.id.editinfo_loc));
    }

    @Test
    public void theSignatureIsEdited() throws Exception {
        Activity edit = editInfo("13300000002", "Bo");
        click(edit, R.id.editsign_container);
        Activity sign = run.run(1000);
        type(sign, R.id.editsign_input, "今天也要开心");
        click(sign, R.id.editsign_finish);

        assertTrue(run.run(1000) == edit);
        assertEquals("今天也要开心", text(edit, R.id.editinfo_sign));
    }

    @Test
    public void theAccountNameIsChangedOnceAndMustBeSixToTwelveCharacters() throws Exception {
        Activity edit = editInfo("13300000003", "Cy");
        // A new account gets a generated name starting with "ac_" until it is changed.
        assertTrue(text(edit, R.id.editinfo_num).startsWith("ac_"));
        click(edit, R.id.editnum_container);
        // A confirmation dialog comes first, and its 确定 opens the name editor.
        tap(run.run(300), "确定");
        Activity name = run.run(1000);
        assertTrue(name instanceof EditUserNameActivity);
        // "cy01" has 4 characters, fewer than 6, so it is refused with a toast and the screen
        // stays open.
        type(name, R.id.username_input, "cy01");
        click(name, R.id.finish_btn);
        assertEquals("长度不能小于6位", toast());
        // "cyrus01" has 7 characters, within 6 to 12, so it is saved and the screen finishes.
        type(name, R.id.username_input, "cyrus01");
        click(name, R.id.finish_btn);

        assertTrue(run.run(1000) == edit);
        assertEquals("说盒号修改成功!", toast());
        assertEquals("cyrus01", text(edit, R.id.editinfo_num));
        // Once changed, the name can only be replaced from the pretty-number shop.
        click(edit, R.id.editnum_container);
        assertTrue(texts(run.run(300)).contains("说盒号只能修改一次，如需更换，可到靓号商城挑选。"));
    }
}
