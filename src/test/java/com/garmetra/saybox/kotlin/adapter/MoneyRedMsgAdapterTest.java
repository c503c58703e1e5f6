/*
 * Checks that a red packet row in the money message list shows the packet's state from the Realm
 * cache, not from the message. save writes a cache row through the same transaction class the red
 * packet screens use. stateShown builds a fresh list each time and reads the row's label. The test
 * reads the label with nothing cached, saves a row, then builds the list again and reads it once
 * more.
 */
package com.garmetra.saybox.kotlin.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.ChatMoneyMessage;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.kotlin.activity.ReceiverGroupClaimedRedPacketStateSaveTransaction;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The red packet rows of the money message list read the packet's state from the Realm cache that
 * the red packet screens write (RedPacketStateCache, one row per message id).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyRedMsgAdapterTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As AppContext.onCreate does.
        Realm.init(activity.getApplication());
    }

    private static void save(int msgId, String redPacketId, int state) {
        RedPacketStateCache cache = new RedPacketStateCache();
        cache.setMsgId(msgId);
        cache.setRedPacketId(redPacketId);
        cache.setRedPacketState(state);
        // The write runs inside a transaction on the default Realm.
        Realm.getDefaultInstance().executeTransaction(new ReceiverGroupClaimedRedPacketStateSaveTransaction(cache));
    }

    /** The state label of a red packet row whose message still says the packet is open. */
    private String stateShown(String redPacketId) {
        RedPacketMsgSend red = new RedPacketMsgSend();
        red.setRedPacketId(redPacketId);
        red.setRedPacketRemark("恭喜发财，大吉大利");
        ChatMoneyMessage item = new ChatMoneyMessage();
        item.setMsgType(ChatMoneyMessage.Companion.getChatMsgRed());
        item.setRedData(red);
        item.setName("Ann");

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Each call builds a new list and adapter, so each read binds the row again from the
        // current cache.
        MoneyRedMsgAdapter adapter = new MoneyRedMsgAdapter(new ArrayList<>(Collections.singletonList(item)));
        list.setAdapter(adapter);
        // Idling the main looper lets the RecyclerView lay out and bind row 0 before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) adapter.getViewByPosition(list, 0, R.id.redpacket_state)).getText().toString();
    }

    @Test
    public void rowShowsTheStateCachedForItsPacket() {
        // With nothing cached, the row keeps the label for an open packet.
        assertEquals("查看红包", stateShown("rp1"));

        // The test item was given no message id, only rp1. So it is the packet id that links this
        // cache row to it, and state 1 shows as 已领取.
        save(11, "rp1", 1);

        assertEquals("已领取", stateShown("rp1"));
    }
}
