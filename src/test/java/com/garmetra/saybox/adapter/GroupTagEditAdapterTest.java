/*
 * Robolectric tests that put list adapters into a RecyclerView inside a blank Activity, let the
 * main looper run, and read the bound row views back by position and view id. The helper shown()
 * gives each adapter its own screen and an empty header, so data rows there start at position 1.
 * contact() and selectContacts() build beans indexed by the name's first character with an empty
 * avatar. redPicture() writes a solid red PNG to a temporary file, and centreOnceLoaded() polls an
 * ImageView's centre pixel until it shows whether that picture has loaded.
 */
package com.garmetra.saybox.adapter;

import static com.garmetra.saybox.AppRun.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.Contact;
import com.garmetra.saybox.bean.FindThread;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.SelectContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The group tag list of GroupTagEditActivity: a row shows its tag, a delete tap is reported with the row.
 * Also the rows of other list adapters, where no screen reaches the case.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupTagEditAdapterTest {

    @Test
    public void rowShowsItsTagAndDeleteReportsTheRow() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // No header is added here, unlike the lists from shown(), so the first tag is row 0.
        GroupTagEditAdapter adapter = new GroupTagEditAdapter(R.layout.item_grouptag_edit, new ArrayList<>(Arrays.asList("家人", "同事")));
        list.setAdapter(adapter);
        final List<Integer> deleted = new ArrayList<>();
        // Only taps on the item_delete child are recorded, so a tap on any other child of the row
        // would leave the list empty and fail the check below.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.item_delete) {
                deleted.add(position);
            }
        });
        // Lets the RecyclerView lay out and bind its rows, so getViewByPosition finds a holder at
        // each position.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("家人", ((TextView) adapter.getViewByPosition(list, 0, R.id.grouptag_edit_tv)).getText().toString());

        tap(adapter.getViewByPosition(list, 0, R.id.item_delete));

        assertEquals(Collections.singletonList(0), deleted);
    }

    @Test
    public void aListGivenToUpdateListViewIsTheOneShown() {
        // Each adapter starts with the single row Amy; if updateListView appended the new list
        // instead of replacing the old one, row 1 would still read Amy and not Bob.
        ContactsNewAdapter contacts = new ContactsNewAdapter(R.layout.item_friendslist, new ArrayList<>(Collections.singletonList(contact("Amy"))));
        InviteGroupAdapter invite = new InviteGroupAdapter(R.layout.item_selectfriendlist, selectContacts("Amy"));
        MasterMoveAdapter master = new MasterMoveAdapter(R.layout.item_select_masterlist, selectContacts("Amy"));
        RemoveGroupMemberAdapter remove = new RemoveGroupMemberAdapter(R.layout.item_selectfriendlist, selectContacts("Amy"), 1, 0);
        InviteExistGroupAdapter inviteExist = new InviteExistGroupAdapter(R.layout.item_selectfriendlist, selectContacts("Amy"), new ArrayList<>());
        // Each adapter gets its own activity and list, each with a header at position 0.
        RecyclerView contactList = shown(contacts), inviteList = shown(invite), masterList = shown(master), removeList = shown(remove), inviteExistList = shown(inviteExist);

        contacts.updateListView(new ArrayList<>(Arrays.asList(contact("Bob"), contact("Cal"))));
        invite.updateListView(selectContacts("Bob", "Cal"));
        master.updateListView(selectContacts("Bob", "Cal"));
        remove.updateListView(selectContacts("Bob", "Cal"));
        inviteExist.updateListView(selectContacts("Bob", "Cal"));
        // Runs the queued change notifications so the rows are rebound with the new data before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Row 0 is the header the screens add.
        assertEquals("Bob", ((TextView) contacts.getViewByPosition(contactList, 1, R.id.friend_name)).getText().toString());
        assertEquals("Bob", ((TextView) invite.getViewByPosition(inviteList, 1, R.id.selectfri_name)).getText().toString());
        assertEquals("Bob", ((TextView) master.getViewByPosition(masterList, 1, R.id.selectfri_name)).getText().toString());
        assertEquals("Bob", ((TextView) remove.getViewByPosition(removeList, 1, R.id.selectfri_name)).getText().toString());
        assertEquals("Bob", ((TextView) inviteExist.getViewByPosition(inviteExistList, 1, R.id.selectfri_name)).getText().toString());
    }

    @Test
    public void aMemberWithNoRemarkNorGroupNicknameShowsTheNickname() {
        GroupMemberSelAddAdapter adapter = new GroupMemberSelAddAdapter(R.layout.item_groupmember_sel, null);
        RecyclerView list = shown(adapter);
        // Bob carries only a remark name, so binding him first leaves text in the row that the
        // later bind must overwrite.
        GroupDetailInfo.GroupMembersBean bob = new GroupDetailInfo.GroupMembersBean();
        bob.setRemarkName("Bob");
        adapter.setNewData(new ArrayList<>(Collections.singletonList(bob)));
        shadowOf(Looper.getMainLooper()).idle();
        // A member the server sends with a null group nickname, bound into the row that showed Bob.
        GroupDetailInfo.GroupMembersBean cal = new GroupDetailInfo.GroupMembersBean();
        cal.setGroupUserNickname(null);
        cal.setNickname("Cal");
        // Cal replaces Bob in the same position, so the view that showed Bob is rebound; the check
        // below fails if that stale text survives.
        adapter.setNewData(new ArrayList<>(Collections.singletonList(cal)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Cal", ((TextView) adapter.getViewByPosition(list, 1, R.id.member_nickname)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostsPictureIsLoadedFromItsAddress() throws Exception {
        File file = redPicture(40, 30);
        FindThread.DataBean.ListBean.PostAttachBean attach = new FindThread.DataBean.ListBean.PostAttachBean();
        // Both paths point at the same red file, so whichever of them the adapter loads gives the
        // same picture.
        attach.setAttachPath(file.getPath());
        attach.setThumbAttachPath(file.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView picture = new ImageView(activity);
        // BaseViewHolder looks views up by id from the view it wraps, and Android's findViewById
        // matches the view itself, so the ImageView acts as the whole row.
        picture.setId(R.id.iv_zone_pic);
        activity.setContentView(picture);
        // No layout holds iv_zone_pic yet, so the row is bound by hand.
        new ZonePicAdapter(0, null) {{ mContext = activity; }}.convert(new BaseViewHolder(picture), attach);

        Bitmap loaded = null;
        // Polls up to 100 times at 50 ms, about 5 s in all, idling the main looper each time so a
        // picture loaded asynchronously gets set on the view, and stops once the centre pixel is
        // red.
        for (int i = 0; i < 100 && (loaded == null || loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2) != Color.RED); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Drawable shown = picture.getDrawable();
            loaded = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        }
        assertEquals(Color.RED, loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aContactWithNoAvatarShowsTheDefaultHeadInARowThatShowedAnother() throws Exception {
        // A square 40 by 40 picture for the contact avatar.
        File file = redPicture(40, 40);
        Contact amy = contact("Amy");
        amy.setAvatar(file.getPath());
        ContactsNewAdapter adapter = new ContactsNewAdapter(R.layout.item_friendslist, new ArrayList<>(Collections.singletonList(amy)));
        RecyclerView list = shown(adapter);
        // Row 1 is Amy's, below the header; waits until her red avatar actually shows before the
        // row is reused.
        assertEquals(Color.RED, centreOnceLoaded((ImageView) adapter.getViewByPosition(list, 1, R.id.friend_avatar), true));
        // A contact the server sends with no avatar, bound into the row that showed Amy.
        Contact bob = contact("Bob");
        // Null rather than the empty string contact() sets, to cover a server value that is
        // missing.
        bob.setAvatar(null);
        adapter.updateListView(new ArrayList<>(Collections.singletonList(bob)));

        // Waits for a non-zero centre pixel that is not red, so Amy's picture lingering in the
        // reused row keeps the loop polling until it times out.
        assertNotEquals(Color.RED, centreOnceLoaded((ImageView) adapter.getViewByPosition(list, 1, R.id.friend_avatar), false));
    }

    /** A red picture of the given size, in a file of its own. */
    private static File redPicture(int width, int height) throws Exception {
        // A fresh temporary file per call, so two pictures never share a path.
        File file = File.createTempFile("red", ".png");
        Bitmap red = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded centre pixel is exactly Color.RED.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The centre pixel of the row's picture once it is red (or, when not red, once another one shows), 5 s at most. */
    private static int centreOnceLoaded(ImageView picture, boolean red) throws InterruptedException {
        int centre = 0;
        // A pixel of 0 means no bitmap yet, and polling continues while the pixel's redness
        // differs from the one wanted; with red false, a centre of Color.RED gives true != false
        // and keeps the loop going. After 100 rounds of 50 ms the last value is returned, which
        // can still be 0.
        for (int i = 0; i < 100 && (centre == 0 || (centre == Color.RED) != red); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Drawable shown = picture.getDrawable();
            Bitmap loaded = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            centre = loaded == null ? 0 : loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2);
        }
        return centre;
    }

    /** The adapter in a shown list, under a header row as the screens add one. */
    private static RecyclerView shown(BaseQuickAdapter<?, ?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // The header goes in before setAdapter, so data row n is at adapter position n + 1.
        adapter.addHeaderView(new View(activity));
        list.setAdapter(adapter);
        // Lets the first layout and bind finish before the caller reads rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static Contact contact(String name) {
        Contact c = new Contact();
        c.setName(name);
        // The index is the name's first character, for example "B" for "Bob".
        c.setIndex(name.substring(0, 1));
        c.setAvatar("");
        return c;
    }

    /**
     * The same fixture as contact() for SelectContact rows; each call returns a new mutable list,
     * one bean per name in order.
     */
    private static List<SelectContact> selectContacts(String... names) {
        List<SelectContact> list = new ArrayList<>();
        for (String name : names) {
            SelectContact c = new SelectContact();
            c.setName(name);
            c.setIndex(name.substring(0, 1));
            c.setAvatar("");
            list.add(c);
        }
        return list;
    }
}
