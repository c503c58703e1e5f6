/*
 * Robolectric tests of the Moments feed reached from the discover tab, each run against fresh
 * servers that setUp starts and tearDown stops. A test registers users, makes friends and posts
 * through the server API under another device, then logs in as Amy through the screens with
 * moments. It drives the screens with clicks, taps and typing, and checks the result twice: in the
 * rows the app shows and in what the server returns for another user's token. Helpers supply the
 * photos: photoInGallery for the device picker, pickPhoto to choose one, and picture to build one
 * as a data URI. The until helper waits, by the wall clock, on results that arrive off the main
 * looper.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.view;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.longPress;
import static com.garmetra.saybox.AppRun.tapDialog;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.CustomScanCodeActivityTest;
import com.garmetra.saybox.activity.FindActivity.CopyContentActivity;
import com.garmetra.saybox.activity.FindActivity.FindFabuActivity;
import com.garmetra.saybox.activity.FindActivity.FindNoticeActivity;
import com.garmetra.saybox.activity.FindActivity.FindetailActivity;
import com.garmetra.saybox.activity.FindActivity.PicThreadDetailActivity;
import com.garmetra.saybox.activity.FindActivity.ThreadJubaoActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.http.Find_Interface;
import com.google.gson.JsonObject;
import com.ypx.imagepicker.activity.PickerDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Moments, from the discover tab's 朋友圈 entry: friends' posts and what a user does with them. */
@RunWith(RobolectricTestRunner.class)
public class FriZoneActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** From another device: a text post with the given visibility (1 private, 2 public). */
    private void post(JsonObject who, String text, int openType) throws Exception {
        // The last argument is "u" plus the nanosecond clock, so two posts made in a row, as in
        // the 21-post loop, never pass the same value.
        answer(run.api(Find_Interface.class).postFabuNew(OTHER_DEVICE, who.get("token").getAsString(), text, openType, 1, "u" + System.nanoTime()));
    }

    /** Logs in through the screens and opens 朋友圈 from the discover tab. */
    private Activity moments(String phone) throws Exception {
        // Each tab click is followed by a wait, so the screen it opens is up before the next
        // click; the screen on top after the last wait is the one returned.
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_find);
        run.run(1000);
        click(main, R.id.tab_find_circle);
        return run.run(1500);
    }

    /** The feed's row that reads the text, scrolled to as a user does. */
    private static View row(Activity feed, String text) throws InterruptedException {
        return AppRun.row(view(feed, R.id.targetFind_list), text);
    }

    /** The posts a user's feed holds, by their text, for the session's token. */
    private List<String> feedOf(String token) throws Exception {
        // Only page 1 of the server's feed is read. The content of each post is kept in the
        // server's order, and the list is empty when there are no posts.
        List<String> texts = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : answer(run.api(Find_Interface.class).getFindThread(OTHER_DEVICE, token, 1))
                .getAsJsonObject("data").getAsJsonArray("list")) {
            texts.add(e.getAsJsonObject().get("content").getAsString());
        }
        return texts;
    }

    /** The device's gallery holds one photo; the picker lists it after its camera cell. */
    private static void photoInGallery() throws Exception {
        // A 520 by 390 image. The publishing test expects the post to carry 260 by 195, half of
        // each side.
        BufferedImage image = new BufferedImage(520, 390, BufferedImage.TYPE_INT_RGB);
        // Written into the app's cache directory, and its path is given to the gallery provider
        // that is then registered under the MediaStore authority. The picker's media query
        // therefore lists this file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picnic.png");
        ImageIO.write(image, "png", file);
        CustomScanCodeActivityTest.Gallery.picture = file.getPath();
        Robolectric.setupContentProvider(CustomScanCodeActivityTest.Gallery.class, MediaStore.AUTHORITY);
        // Camera and storage permissions are granted up front, so the picker opens without asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks the gallery's photo in the picker shown over the screen and confirms. */
    private void pickPhoto() throws Exception {
        run.run(500);
        // Every shown dialog is checked, and the last one that is a picker still showing wins. If
        // none is shown, picker stays null and the next line throws.
        Dialog picker = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            picker = d instanceof PickerDialog && d.isShowing() ? d : picker;
        }
        View root = picker.getWindow().getDecorView();
        // Child 0 of the grid is the camera cell, so child 1 is the photo.
        tap(((GridView) find(root, v -> v instanceof GridView)).getChildAt(1));
        // The confirm button is matched by prefix, so any text after its label does not stop the
        // match.
        tap(find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("完成")));
        run.run(300);
    }

    /**
     * Depth-first search that tests a view before its children and returns the first match, v
     * itself included. It returns null when nothing in the tree matches. The loop condition
     * rechecks instanceof, so a view that is not a group has no children searched.
     */
    private static View find(View v, Predicate<View> which) {
        if (which.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void friendsPublicPostsShowInTheFeed() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000002", "Bob", "abc12345");
        JsonObject cat = run.registerElsewhere("13610000003", "Cat", "abc12345");
        // Only Bob is Amy's friend. Cat's public post shows that a stranger's posts stay out of
        // the feed, and Bob's private post shows that visibility 1 does the same.
        run.befriend(bob, amy);
        post(bob, "Sunny day at the lake", 2);
        post(bob, "Only for me to read", 1);
        post(cat, "A stranger's words", 2);
        Activity feed = moments("13610000001");

        assertTrue(feed instanceof FriZoneActivity);
        List<String> rows = rows(view(feed, R.id.targetFind_list));
        assertTrue(rows.toString(), rows.contains("Bob"));
        assertTrue(rows.toString(), rows.contains("Sunny day at the lake"));
        assertTrue(!rows.contains("Only for me to read") && !rows.contains("A stranger's words"));
    }

    @Test
    public void aPostWithTextPhotoLinkAndVisibilityReachesFriends() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000011", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000012", "Bob", "abc12345");
        run.befriend(bob, amy);
        photoInGallery();
        Activity feed = moments("13610000011");
        click(feed, R.id.find_fabu);
        Activity write = run.run(1000);
        assertTrue(write instanceof FindFabuActivity);
        // Nothing written and no photo: the app's own message.
        click(write, R.id.fabu_btn);
        assertEquals("图片或文字不能都为空哦", toast());

        // The trailing space is kept: the stored content is this text followed directly by the
        // bracketed link.
        type(write, R.id.edt_content, "Picnic by the lake ");
        click(write, R.id.fabu_pic);
        pickPhoto();
        click(write, R.id.fabu_link);
        Activity link = run.run(700);
        type(link, R.id.link_input, "http://picnic.example/album");
        click(link, R.id.fabulink_btn);
        run.run(300);
        click(write, R.id.fabu_isshow);
        Activity who = run.run(700);
        // Both options are tapped. The post comes out with openType "2", which is the second
        // choice.
        click(who, R.id.secret_two);
        click(who, R.id.public_one);
        click(who, R.id.finish_btn);
        run.run(300);
        click(write, R.id.fabu_btn);
        // After publishing, the app returns to the feed, and that feed is what the last assertion
        // reads.
        Activity back = run.run(3000);

        // Bob's feed, on his device.
        JsonObject post = answer(run.api(Find_Interface.class).getFindThread(OTHER_DEVICE, bob.get("token").getAsString(), 1))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Picnic by the lake [http://picnic.example/album]", post.get("content").getAsString());
        assertEquals("2", post.get("openType").getAsString());
        JsonObject photo = post.getAsJsonArray("postAttach").get(0).getAsJsonObject();
        assertEquals(260, photo.get("width").getAsInt());
        assertEquals(195, photo.get("height").getAsInt());
        assertTrue(back instanceof FriZoneActivity);
        assertTrue(rows(view(back, R.id.targetFind_list)).toString(), rows(view(back, R.id.targetFind_list)).contains("Amy"));
    }

    @Test
    public void aPrivatePostStaysPrivateWhenItsVisibilityIsOpenedAgainAndLeftAsIs() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000171", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000172", "Bob", "abc12345");
        run.befriend(bob, amy);
        Activity feed = moments("13610000171");
        click(feed, R.id.find_fabu);
        Activity write = run.run(1000);
        type(write, R.id.edt_content, "Only for my eyes");
        click(write, R.id.fabu_isshow);
        Activity who = run.run(700);
        // The first visit marks the post private. The second visit below checks that reopening the
        // screen does not reset that choice.
        click(who, R.id.secret_two);
        click(who, R.id.finish_btn);
        run.run(300);
        // Opened again it marks private; finishing without a tap keeps it so.
        click(write, R.id.fabu_isshow);
        click(run.run(700), R.id.finish_btn);
        run.run(300);
        click(write, R.id.fabu_btn);
        run.run(3000);

        // The app's stored session token reads Amy's own feed, which holds the private post. Bob,
        // a friend, gets nothing.
        assertEquals(java.util.Arrays.asList("Only for my eyes"), feedOf(pref("user_signtoken")));
        assertTrue(feedOf(bob.get("token").getAsString()).isEmpty());
    }

    @Test
    public void aPostThatFailedIsSentWhenTheRetryBarIsTapped() throws Exception {
        run.registerElsewhere("13610000181", "Amy", "abc12345");
        Activity feed = moments("13610000181");
        click(feed, R.id.find_fabu);
        Activity write = run.run(1000);
        type(write, R.id.edt_content, "Written before the session ended");
        // Amy's account logs in on another device before she sends: the post fails.
        run.logInElsewhere("13610000181", "abc12345");
        // The send fails because the session was replaced, and the post waits in the feed behind
        // the retry bar.
        click(write, R.id.fabu_btn);
        // She taps beside the notice, goes back and logs in again.
        tap(popup(run.run(3000), com.lxj.xpopup.impl.ConfirmPopupView.class));
        click(feed, R.id.find_back);
        // Logging out and in again gives a valid token. The reopened feed still shows the failed
        // post's bar, so tapping it sends the post under the new session.
        Activity main = run.logIn(run.logOut(run.run(1000)), "13610000181");
        click(main, R.id.main_tab_find);
        run.run(1000);
        click(main, R.id.tab_find_circle);
        feed = run.run(1500);
        click(feed, R.id.rl_fail_container);
        run.run(3000);

        assertEquals(java.util.Arrays.asList("Written before the session ended"), feedOf(pref("user_signtoken")));
        List<String> rows = rows(view(feed, R.id.targetFind_list));
        // Once the retry succeeds, no row still reads as being published.
        assertTrue(rows.toString(), rows.contains("Written before the session ended") && !rows.contains("发布中..."));
    }

    @Test
    public void confirmingTheNoticeOfAPostSentAfterTheSessionEndedOpensTheLogin() throws Exception {
        run.registerElsewhere("13610000191", "Amy", "abc12345");
        Activity feed = moments("13610000191");
        click(feed, R.id.find_fabu);
        Activity write = run.run(1000);
        type(write, R.id.edt_content, "Sent after the session ended");
        run.logInElsewhere("13610000191", "abc12345");
        click(write, R.id.fabu_btn);
        // Confirming the notice, instead of tapping beside it, takes the app to the login screen.
        tap(run.run(3000), "确定");

        assertTrue(run.run(1000) instanceof LoginActivity);
    }

    @Test
    public void hidingAPostAndSomeonesPostsKeepsThemFromMyFeed() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000021", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000022", "Bob", "abc12345");
        JsonObject cat = run.registerElsewhere("13610000023", "Cat", "abc12345");
        run.befriend(bob, amy);
        run.befriend(cat, amy);
        post(bob, "Bob's first words", 2);
        post(bob, "Bob's second words", 2);
        post(cat, "Cat's words", 2);
        Activity feed = moments("13610000021");
        // Each row has its own more button, so the row is found by its text before the button
        // inside it is tapped.
        tap(row(feed, "Bob's second words").findViewById(R.id.find_more));
        // This option hides just one post, so Bob's other post stays in the feed.
        tapDialog("屏蔽此动态");
        run.run(500);
        tap(row(feed, "Cat's words").findViewById(R.id.find_more));
        // This option hides the author, so every post by Cat is hidden, including ones made later.
        tapDialog("不看此人动态");
        run.run(500);

        List<String> rows = rows(view(feed, R.id.targetFind_list));
        assertTrue(rows.toString(), rows.contains("Bob's first words"));
        assertTrue(!rows.contains("Bob's second words") && !rows.contains("Cat's words"));
        // As the server keeps it: a new post of Cat's stays away too.
        post(cat, "Cat again", 2);
        // The server's feed for Amy leaves out Cat's new post too, so the block is stored on the
        // server and not only on the screen.
        assertEquals(java.util.Arrays.asList("Bob's first words"), feedOf(pref("user_signtoken")));
    }

    @Test
    public void deletingMyPostTakesItFromFriendsFeeds() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000031", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000032", "Bob", "abc12345");
        run.befriend(bob, amy);
        post(amy, "A slip of the thumb", 2);
        post(amy, "Meant to say this", 2);
        Activity feed = moments("13610000031");
        tap(row(feed, "A slip of the thumb").findViewById(R.id.find_more));
        // Deleting asks for confirmation, so both taps are needed before the post is gone.
        tapDialog("删除");
        tap(run.run(300), "确定");
        run.run(500);

        assertTrue(!rows(view(feed, R.id.targetFind_list)).contains("A slip of the thumb"));
        // The deletion reaches the server: Bob's feed keeps only the other post.
        assertEquals(java.util.Arrays.asList("Meant to say this"), feedOf(bob.get("token").getAsString()));
    }

    @Test
    public void copyingAPostsTextPutsItOnTheClipboard() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000041", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000042", "Bob", "abc12345");
        run.befriend(bob, amy);
        post(bob, "Worth keeping [http://keep.example/page]", 2);
        Activity feed = moments("13610000041");
        // The row is found by the author's name. Each copy option needs a fresh long press,
        // because choosing one closes the menu.
        longPress(row(feed, "Bob"));
        tap(run.run(300), "复制分享url");
        // The share URL option copies only the link from inside the brackets, not the whole text.
        assertEquals("http://keep.example/page", clipboard());
        longPress(row(feed, "Bob"));
        tap(run.run(300), "复制内容");
        assertEquals("Worth keeping [http://keep.example/page]", clipboard());
        longPress(row(feed, "Bob"));
        tap(run.run(300), "自由复制");
        Activity copy = run.run(700);

        assertTrue(copy instanceof CopyContentActivity);
        assertTrue(texts(copy).contains("Worth keeping [http://keep.example/page]"));
    }

    @Test
    public void keepingMyPostsFromAFriendEmptiesTheirFeedOfMine() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000051", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000052", "Bob", "abc12345");
        run.befriend(bob, amy);
        post(amy, "Not for Bob any more", 2);
        post(bob, "Bob is here", 2);
        Activity feed = moments("13610000051");
        // Tapping the author area opens the user's home page. Its manage screen has the switch
        // that keeps Amy's posts from Bob.
        tap(row(feed, "Bob is here").findViewById(R.id.ll_userinfo));
        Activity home = run.run(1000);
        click(home, R.id.rl_userhome_manage);
        Activity manage = run.run(1000);
        click(manage, R.id.usermanage_zone_forbidme);
        run.run(500);

        // Amy's post is gone from Bob's feed, while his own post is still there.
        assertEquals(java.util.Arrays.asList("Bob is here"), feedOf(bob.get("token").getAsString()));
    }

    /** Opens a post from the feed by its text. */
    private Activity open(Activity feed, String text) throws Exception {
        tap(row(feed, text));
        Activity post = run.run(1500);
        // Fails at once if the tap did not open the post's detail screen, so tests calling this
        // helper need no check of their own.
        assertTrue(post instanceof FindetailActivity);
        return post;
    }

    @Test
    public void aPostOpensWithItsCommentsAndTakesMine() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000061", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000062", "Bob", "abc12345");
        JsonObject cat = run.registerElsewhere("13610000063", "Cat", "abc12345");
        run.befriend(bob, amy);
        // Cat is Bob's friend but not Amy's. Amy still sees Cat's comment on Bob's post.
        run.befriend(cat, bob);
        post(bob, "The lake froze over", 2);
        // Bob's feed holds only this post, so its first entry gives the id that Cat comments on.
        String postId = feed(bob).get(0).getAsJsonObject().get("postId").getAsString();
        answer(run.api(Find_Interface.class).postFindComment(OTHER_DEVICE, cat.get("token").getAsString(), postId, "Skates on!"));
        Activity post = open(moments("13610000061"), "The lake froze over");
        List<String> comments = rows(view(post, R.id.rv_findetail));
        assertTrue(comments.toString(), comments.contains("Cat") && comments.contains("Skates on!"));

        click(post, R.id.findetail_sendcom);
        run.run(300);
        type(post, R.id.dialog_comment_et, "Careful near the middle");
        click(post, R.id.dialog_comment_bt);
        run.run(1000);

        comments = rows(view(post, R.id.rv_findetail));
        assertTrue(comments.toString(), comments.contains("Amy") && comments.contains("Careful near the middle"));
        JsonObject bobs = answer(run.api(Find_Interface.class).getFindComment(OTHER_DEVICE, bob.get("token").getAsString(), postId, 1));
        // Bob, reading from his own device, sees both comments: Cat's and the one Amy just sent.
        assertEquals(2, bobs.getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void likingAPostShowsWhoLikedItUntilUnliked() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000071", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000072", "Bob", "abc12345");
        run.befriend(bob, amy);
        post(bob, "Like me", 2);
        String postId = feed(bob).get(0).getAsJsonObject().get("postId").getAsString();
        Activity post = open(moments("13610000071"), "Like me");
        click(post, R.id.findetail_thumb);
        run.run(500);
        // After one like the list shows a row counting one person.
        assertTrue(rows(view(post, R.id.rv_findetail)).contains("1人赞了"));
        click(post, R.id.thumblist_container);
        run.run(700);
        assertTrue(rows(view(post, R.id.rv_thumblist)).contains("Amy"));
        assertEquals(1, likes(bob, postId));

        // A second tap on the same button takes the like back, and the server count drops from 1
        // to 0.
        click(post, R.id.findetail_thumb);
        run.run(500);
        assertEquals(0, likes(bob, postId));
    }

    @Test
    public void likesAndCommentsOnMyPostShowAsNewMessages() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000081", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000082", "Bob", "abc12345");
        run.befriend(bob, amy);
        post(amy, "Notice me", 2);
        // Amy's post is the only one in Bob's feed, so entry 0 is its id.
        String postId = feed(bob).get(0).getAsJsonObject().get("postId").getAsString();
        answer(run.api(Find_Interface.class).postFindThumb(OTHER_DEVICE, bob.get("token").getAsString(), postId));
        answer(run.api(Find_Interface.class).postFindComment(OTHER_DEVICE, bob.get("token").getAsString(), postId, "Noticed!"));
        Activity feed = moments("13610000081");
        // One like and one comment make two new messages, shown as a row at the top of Amy's feed.
        assertTrue(rows(view(feed, R.id.targetFind_list)).contains("2条新消息"));
        tapRow(view(feed, R.id.targetFind_list), "2条新消息");
        Activity notices = run.run(1000);

        assertTrue(notices instanceof FindNoticeActivity);
        List<String> rows = rows(view(notices, R.id.rv_msg));
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Bob", "赞了", "Noticed!", "Notice me")));
    }

    @Test
    public void aFriendsPostsOpenFromTheirHomePage() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000091", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000092", "Bob", "abc12345");
        run.befriend(bob, amy);
        post(bob, "Bob in spring", 2);
        // Bob's private post stays off his home page's list of posts, as it does in the feed.
        post(bob, "Bob's diary", 1);
        post(bob, "Bob in summer", 2);
        Activity feed = moments("13610000091");
        tap(row(feed, "Bob in summer").findViewById(R.id.ll_userinfo));
        Activity home = run.run(1000);
        click(home, R.id.photo_container);
        Activity posts = run.run(1500);

        assertTrue(posts instanceof ZhuYeFriZoneActivity);
        List<String> rows = rows(view(posts, R.id.rv_zhuye_frizone));
        assertTrue(rows.toString(), rows.contains("Bob in spring") && rows.contains("Bob in summer"));
        assertTrue(!rows.contains("Bob's diary"));
    }

    /** From the row of a post with two pictures: its author's page, their posts, the second picture full screen. */
    private Activity pictures(Activity feed, String text) throws Exception {
        tap(row(feed, text).findViewById(R.id.ll_userinfo));
        click(run.run(1000), R.id.photo_container);
        Activity posts = run.run(1500);
        // The result is not used; the list is read before the picture list's children are taken.
        rows(view(posts, R.id.rv_zhuye_frizone));
        // Child 1 is the second picture, so the full-screen page counter reads 2/2.
        tap(((RecyclerView) view(posts, R.id.rv_zhuye_frizone_pic)).getChildAt(1));
        return run.run(1000);
    }

    @Test
    public void aPostsPicturesOpenFullScreen() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000101", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000102", "Bob", "abc12345");
        run.befriend(bob, amy);
        // Two data-URI pictures joined by "&", one landscape and one portrait.
        String pictures = picture(300, 200) + "&" + picture(200, 300);
        answer(run.api(Find_Interface.class).postFabuNew(OTHER_DEVICE, bob.get("token").getAsString(), "Two views", 2, pictures, 1, "u1"));
        Activity pictureScreen = pictures(moments("13610000101"), "Two views");

        assertTrue(pictureScreen instanceof PicThreadDetailActivity);
        assertTrue(texts(pictureScreen).toString(), texts(pictureScreen).containsAll(java.util.Arrays.asList("2/2", "Two views")));
    }

    @Test
    public void reportingAFriendsPostWithAScreenshotThanksMe() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000111", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000112", "Bob", "abc12345");
        run.befriend(bob, amy);
        post(bob, "Cheap pills here", 2);
        photoInGallery();
        Activity post = open(moments("13610000111"), "Cheap pills here");
        click(post, R.id.findetail_more);
        run.run(300);
        tapDialog("投诉举报");
        Activity report = run.run(1000);
        assertTrue(report instanceof ThreadJubaoActivity);
        click(report, R.id.jubao_item_one);
        type(report, R.id.edt_jubao, "He sells pills");
        RecyclerView pictures = view(report, R.id.rv_jubao);
        // The result is not used; the report's picture list is read before its add cell is looked
        // up.
        rows(pictures);
        tap(pictures.findViewById(R.id.iv_fabupic));
        tap(run.run(500), "相册读取");
        // The image choice is made through the app run's own helper instead of pickPhoto, after
        // the album option is tapped.
        run.pickFirstPicture();
        click(report, R.id.rl_bar_manage);
        run.run(1500);

        assertEquals("感谢您的举报!", toast());
        // A successful report closes the report screen.
        assertTrue(report.isFinishing());
    }

    @Test
    public void favouritingAPostsPictureKeepsItInMyFavourites() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000121", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000122", "Bob", "abc12345");
        run.befriend(bob, amy);
        answer(run.api(Find_Interface.class).postFabuNew(OTHER_DEVICE, bob.get("token").getAsString(), "Sunsets",
                2, picture(300, 200) + "&" + picture(200, 300), 1, "u1"));
        // Amy has no folder yet: the picture is kept all the same.
        Activity pictures = pictures(moments("13610000121"), "Sunsets");
        // Long-pressing the picture in the viewer brings up a menu with the favourite option.
        longPress(((RecyclerView) view(pictures, R.id.rv_picthread_detail)).getChildAt(0).findViewById(R.id.photo_view));
        tapDialog("收藏");
        run.run(1000);

        JsonObject saved = answer(run.api(com.garmetra.saybox.http.UserInfo_Interface.class).getStoreUp(OTHER_DEVICE, pref("user_signtoken")))
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("storeUpViewList").get(0).getAsJsonObject();
        // The favourite records Bob as the source and keeps its type code from the server.
        assertEquals("2", saved.get("storeUpType").getAsString());
        assertEquals("Bob", saved.get("sourceNickname").getAsString());
        // The favourites' row shows the picture from its thumbnail.
        assertEquals(saved.get("content").getAsString(), saved.get("thumbnail").getAsString());
    }

    @Test
    public void forwardingAPostsPictureSendsItToAChat() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000131", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000132", "Bob", "abc12345");
        run.befriend(bob, amy);
        answer(run.api(Find_Interface.class).postFabuNew(OTHER_DEVICE, bob.get("token").getAsString(), "Mountains",
                2, picture(300, 200) + "&" + picture(200, 300), 1, "u1"));
        // Bob messages Amy first, so a chat with him exists before Amy logs in.
        run.message(bob, amy.get("userId").getAsString(), "see my post");
        Activity main = run.logIn("13610000131");
        // The chats to send to are read through the IM connection made after login: Bob's chat shows once it is up.
        until(() -> rows(view(main, R.id.rc_list)).contains("Bob"));
        click(main, R.id.main_tab_find);
        run.run(1000);
        click(main, R.id.tab_find_circle);
        Activity pictures = pictures(run.run(1500), "Mountains");
        longPress(((RecyclerView) view(pictures, R.id.rv_picthread_detail)).getChildAt(0).findViewById(R.id.photo_view));
        // Choosing send-to-friend leaves the viewer only after the picture has downloaded, hence
        // the wait on the top screen below.
        tapDialog("发送给朋友");
        // The picture downloads on a thread of its own before the chats to send it to open; their names come from the server.
        until(() -> run.top() != pictures);
        Activity share = run.top();
        // The chat list's names are filled in from the server after the screen opens, so the row
        // is waited for before it is tapped.
        until(() -> rows(view(share, R.id.rv_conversation)).contains("Bob"));
        tapRow(view(share, R.id.rv_conversation), "Bob");
        click(share, R.id.btn_invitegroup);
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1500);

        List<String> bobs = run.messages(bob, amy.get("userId").getAsString());
        // The first message in Bob's chat is an image message, which the RC:ImgMsg prefix marks.
        assertTrue(bobs.toString(), bobs.get(0).startsWith("RC:ImgMsg"));
    }

    @Test
    public void olderPostsLoadAtTheEndOfTheFeedWhenNoAdFills() throws Exception {
        // The operator shows ads in the feed; none fills.
        run.server.setting("showPangolinAdvPost", "1");
        JsonObject amy = run.registerElsewhere("13610000141", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000142", "Bob", "abc12345");
        run.befriend(bob, amy);
        // Twenty-one posts, listed newest first. Day 21 down to Day 2 makes twenty rows, which the
        // test treats as the first page, so Day 1 can only come from the next one.
        for (int i = 1; i <= 21; i++) {
            post(bob, "Day " + i, 2);
        }
        Activity feed = moments("13610000141");
        // Scrolls to the end of the first page, which asks for the next one.
        row(feed, "Day 2");
        run.run(2000);

        // With the ad setting on and no ad filling, the next page still loads and Day 1 shows.
        assertTrue(rows(view(feed, R.id.targetFind_list)).contains("Day 1"));
    }

    @Test
    public void commentingOnAPostWithoutCommentsRepliesToItsAuthor() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000151", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000152", "Bob", "abc12345");
        run.befriend(bob, amy);
        post(bob, "First light", 2);
        Activity feed = moments("13610000151");
        // The row's own comment button opens the comment box over the feed, not the detail screen.
        tap(row(feed, "First light").findViewById(R.id.find_comment));
        run.run(300);

        // On a post with no comments, the box's hint names the author as the one being replied to.
        assertEquals("回复Bob:", ((TextView) view(feed, R.id.dialog_comment_et)).getHint().toString());
    }

    @Test
    public void aPostWithAClosingBracketBeforeItsLinkShowsAndCopiesTheLink() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000161", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000162", "Bob", "abc12345");
        run.befriend(bob, amy);
        // The ":]" before the link must not be taken for the end of a link. The copied URL is the
        // bracketed address at the end.
        post(bob, "Back soon :] notes at [http://bob.example/notes]", 2);
        Activity feed = moments("13610000161");
        longPress(row(feed, "Bob"));
        tap(run.run(300), "复制分享url");
        assertEquals("http://bob.example/notes", clipboard());
        tap(row(feed, "Bob").findViewById(R.id.ll_userinfo));
        Activity home = run.run(1000);
        click(home, R.id.photo_container);
        Activity posts = run.run(1500);

        assertTrue(posts instanceof ZhuYeFriZoneActivity);
        // On the home page the row still starts with the text before the link, ":]" included.
        assertTrue(rows(view(posts, R.id.rv_zhuye_frizone)).toString(), rows(view(posts, R.id.rv_zhuye_frizone)).stream().anyMatch(t -> t.startsWith("Back soon :]")));
    }

    /**
     * Lets a wait condition throw checked exceptions, which the view-reading helpers declare.
     */
    private interface Check {
        boolean holds() throws Exception;
    }

    /** Runs the app until what a user waits for shows, by the clock (15 s at most). */
    private void until(Check check) throws Exception {
        // A wall-clock limit of 15000 ms. The condition is checked before each 200 ms step of the
        // app, so a condition that already holds costs no step.
        long end = System.currentTimeMillis() + 15000;
        // On timeout the loop just ends without an error. The step or assertion after it is what
        // fails.
        while (!check.holds() && System.currentTimeMillis() < end) {
            run.run(200);
        }
    }

    /** A picture as a data URI, as the app sends one. */
    private static String picture(int width, int height) throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // The PNG bytes are Base64-encoded and given the data:image/png prefix.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** The feed another user's device lists. */
    private com.google.gson.JsonArray feed(JsonObject who) throws Exception {
        // Reads only page 1, so with one post the first entry is that post.
        return answer(run.api(Find_Interface.class).getFindThread(OTHER_DEVICE, who.get("token").getAsString(), 1))
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** How many like the post, as the poster's device reads it. */
    private int likes(JsonObject who, String postId) throws Exception {
        // Counts the entries on the first page of likers only.
        return answer(run.api(Find_Interface.class).getThumbList(OTHER_DEVICE, who.get("token").getAsString(), postId, 1))
                .getAsJsonObject("data").getAsJsonArray("list").size();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the current clip. If nothing has been copied, getPrimaryClip
        // returns null.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
