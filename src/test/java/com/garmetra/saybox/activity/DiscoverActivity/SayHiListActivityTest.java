/*
 * Tests the greetings list reached from the contacts tab. Accepting a greeting makes the two users
 * friends. Refusing one marks only that row and stops its sender from greeting again. greets sends
 * each greeting through the API before the receiver logs in, and greetings walks the screens to
 * the list and checks which screen opened.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.row;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.Discove_Interface;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The greetings strangers sent, opened from their row in the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class SayHiListActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** From another device: a greeting to the user. */
    private void greets(JsonObject from, JsonObject to, String words) throws Exception {
        // The words are stored as given; the tests prefix the sender's nickname and a full-width
        // colon, matching the form seen elsewhere for greetings sent from the app.
        answer(run.api(Discove_Interface.class).postSendSayHiReply(OTHER_DEVICE, from.get("token").getAsString(), to.get("userId").getAsString(), words, 1));
    }

    /** Logs in and opens the greetings from the contacts tab. */
    private Activity greetings(String phone) throws Exception {
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_contact);
        run.run(1000);
        View friends = view(main, R.id.rv_friends);
        // Lays the list's rows out; the greetings row is in its header.
        rows(friends);
        // The greetings entry sits in the friends list's header, which exists only once the rows
        // are laid out above.
        tap(friends.findViewById(R.id.rl_sayhi_container));
        Activity greetings = run.run(1000);
        // Fails here at once if the tap opened some other screen, before any test step relies on
        // the list.
        assertTrue(greetings instanceof SayHiListActivity);
        return greetings;
    }

    @Test
    public void acceptingAGreetingMakesFriends() throws Exception {
        JsonObject max = run.registerElsewhere("13600000041", "Max", "abc12345");
        JsonObject ned = run.registerElsewhere("13600000042", "Ned", "abc12345");
        // Sent before Max logs in, so the list already holds Ned's greeting when it opens.
        greets(ned, max, "Ned：hello from the park");
        Activity screen = greetings("13600000041");
        View greeting = row(view(screen, R.id.rv_sayhilist), "Ned");
        assertTrue(rows(view(screen, R.id.rv_sayhilist)).contains("Ned：hello from the park"));
        tap(greeting.findViewById(R.id.sathi_accept_btn));
        run.run(1000);

        // The row now reads 已接受, and on the server Ned's first friend is Max.
        assertTrue(rows(view(screen, R.id.rv_sayhilist)).contains("已接受"));
        JsonObject friend = answer(run.msg().getFriendList(OTHER_DEVICE, ned.get("token").getAsString()))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(max.get("userId").getAsString(), friend.get("userId").getAsString());
    }

    @Test
    public void refusingOneGreetingLeavesTheOthers() throws Exception {
        JsonObject max = run.registerElsewhere("13600000051", "Max", "abc12345");
        JsonObject ned = run.registerElsewhere("13600000052", "Ned", "abc12345");
        JsonObject ola = run.registerElsewhere("13600000053", "Ola", "abc12345");
        greets(ned, max, "Ned：hi");
        greets(ola, max, "Ola：hi");
        Activity screen = greetings("13600000051");
        // Refuses only Ned's greeting through his row's refuse control.
        tap(row(view(screen, R.id.rv_sayhilist), "Ned").findViewById(R.id.sathi_refuse_title));
        run.run(1000);

        // Ned's row shows 已拒绝 in its accept-title view, while Ola's accept button is still shown,
        // so the refusal touched one row only.
        assertEquals("已拒绝", ((android.widget.TextView) row(view(screen, R.id.rv_sayhilist), "Ned").findViewById(R.id.sathi_accept_title)).getText().toString());
        assertTrue(row(view(screen, R.id.rv_sayhilist), "Ola").findViewById(R.id.sathi_accept_btn).isShown());
        // Ned can greet no more until Max greets back.
        String greetId = answer(run.api(Discove_Interface.class).getSayHiReqList(OTHER_DEVICE, ned.get("token").getAsString(), 1))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        // Ned answers his own request's id; the server returns code 2001 rather than accepting the
        // new words.
        assertEquals("2001", answer(run.api(Discove_Interface.class).postReplySayHi(OTHER_DEVICE, ned.get("token").getAsString(),
                greetId, "again")).get("code").getAsString());
    }
}
