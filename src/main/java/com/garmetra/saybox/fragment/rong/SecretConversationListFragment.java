/*
 * Shows a RongIM conversation list that keeps only private conversations, whose target ids begin
 * with "p", and hides the signed-in user's own "a"-prefixed conversation. onCreateView builds on
 * the parent's layout, wires the search and QR-login headers to the activity AppManager reports as
 * current, and appends an invite footer to the list. A tap on a row or an avatar does one of four
 * things: it hands the conversation to a selection flow over EventBus, opens a gathered sub-list,
 * lets the kit's behaviour listener consume the tap, or opens the chat after zeroing its local
 * unread count. One ConversationListAdapterEx, kept in clae, is shared by onResolveAdapter,
 * onCreateView and the click handlers, and can be supplied beforehand through setClae.
 * showOrHideInviteMore toggles the footer, its empty-list counterpart and two dividers, and stores
 * the share link that the footer dialogs read on click.
 */
package com.garmetra.saybox.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.SeachChatRecordMainActivity;
import com.garmetra.saybox.activity.QrCodeLogin.QrCodeLoginResultActivity;
import com.garmetra.saybox.adapter.ConversationListAdapterEx;
import com.garmetra.saybox.bean.CustomConversationList;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.HideOrShowManageBtn;
import com.garmetra.saybox.event.HideOrShowTopManage;
import com.garmetra.saybox.event.InsertFrListTargetId;
import com.garmetra.saybox.ui.PopUpWindow.InviteMoreShareDialog;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class SecretConversationListFragment extends ConversationListFragment {


    private RelativeLayout rlSearchContainer;
    private LinearLayout frConversationQrlogin, rc_conversation_list_empty_layout,
            rc_status_bar;
    private RelativeLayout rlSearchContainerAdd;
    private LinearLayout frConversationQrloginAdd;
    private ListView rc_list;
    /**
     * Adapter shared by onResolveAdapter, onCreateView and both click handlers; it stays null
     * until onResolveAdapter creates it or setClae supplies one.
     */
    private ConversationListAdapterEx clae;
    private LinearLayout con_footer;
    private RelativeLayout con_footer_empty;
    /**
     * Share link and title shown by the invite dialogs; both start empty and change only when
     * showOrHideInviteMore receives a pair that is non-empty on both sides.
     */
    private String inviteUrl = "";
    private String inviteTitle = "";
    private View con_invite_dividerone;
    private View con_invite_dividertwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the kit layout, so every findViewById below searches that layout;
        // rl_search_container and fr_conversation_qrlogin are stored in the fields ending in Add.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        rc_list = view.findViewById(R.id.rc_list);
        rc_conversation_list_empty_layout = view.findViewById(R.id.rc_conversation_list_empty_layout);
        con_footer_empty = view.findViewById(R.id.con_footer_empty);

        rc_status_bar = view.findViewById(R.id.rc_status_bar);
        rlSearchContainerAdd = view.findViewById(R.id.rl_search_container);
        frConversationQrloginAdd = view.findViewById(R.id.fr_conversation_qrlogin);
        con_invite_dividerone = view.findViewById(R.id.con_invite_dividerone);
        con_invite_dividertwo = view.findViewById(R.id.con_invite_dividertwo);

        rlSearchContainerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity that AppManager reports as current, not this fragment's host,
                // starts the search screen; the click does nothing when there is no such activity
                // or it is destroyed.
                if (AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()) {
                    AppManager.AppManager.currentActivity(). startActivity(new Intent(AppManager.AppManager.currentActivity(), SeachChatRecordMainActivity.class));
                    // Zero enter and exit animation ids make the search screen appear without a
                    // transition.
                    AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);
                }
            }
        });
        //扫码登录
        frConversationQrloginAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()) {
                    // The extra loginState 1 is handed unchanged to the QR login result screen.
                    AppManager.AppManager.currentActivity(). startActivity(new Intent(AppManager.AppManager.currentActivity(), QrCodeLoginResultActivity.class).putExtra("loginState", 1));
                }
            }
        });

        // Inflated without a parent and added as a list footer, so it scrolls after the last
        // conversation and takes the one list position just past the adapter's items.
        View footer = inflater.inflate(R.layout.layout_convsersationlist_footer, null);
        con_footer = footer.findViewById(R.id.con_footer);
        rc_list.addFooterView(footer);
        // When an adapter already exists, from an earlier view or from setClae, it is set on the
        // new ListView after the footer is added, so the list wraps it together with the footer.
        if (clae != null) {
            rc_list.setAdapter(clae);
        }

        return view;
    }

    /**
     * Returning true hides a conversation. With a stored user_id "42", "a42" is hidden by the
     * first check, "g9" by the second, and "p7" is kept. When no current activity is available,
     * neither check runs and every conversation is kept.
     */
    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType conversationType, String targetId) {
        LogUtil.showLog("SecretConversationListFragment shouldFilterConversation targetId:" + targetId);
        if (AppManager.AppManager != null && AppManager.AppManager.currentActivity() != null) {
            if (targetId.equals("a" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {// 登录账户聊天记录
                return true;
            }
            if (!targetId.startsWith("p")) {// 非私密聊天
                return true;
            }
        }
        return false;
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        if (clae != null) {
            return clae;
        }
        // These events are posted only when a new adapter is built, not when clae is reused; both
        // send state 0 before the adapter exists.
        HideOrShowTopManage hideOrShowTopManage = new HideOrShowTopManage();
        hideOrShowTopManage.setState(0);
        EventBus.getDefault().post(hideOrShowTopManage);

        HideOrShowManageBtn hideOrShowManageBtn = new HideOrShowManageBtn();
        hideOrShowManageBtn.setState(0);
        EventBus.getDefault().post(hideOrShowManageBtn);
        clae = new ConversationListAdapterEx(context);
        return clae;
    }

    public LinearLayout getRc_conversation_list_empty_layout() {
        return rc_conversation_list_empty_layout;
    }

    public void setRc_conversation_list_empty_layout(LinearLayout rc_conversation_list_empty_layout) {
        this.rc_conversation_list_empty_layout = rc_conversation_list_empty_layout;
    }

    public ListView getRc_list() {
        return rc_list;
    }

    public RelativeLayout getRlSearchContainer() {
        return rlSearchContainer;
    }

    public LinearLayout getFrConversationQrlogin() {
        return frConversationQrlogin;
    }

    public RelativeLayout getRlSearchContainerAdd() {
        return rlSearchContainerAdd;
    }

    public LinearLayout getFrConversationQrloginAdd() {
        return frConversationQrloginAdd;
    }

    public ConversationListAdapterEx getClae() {
        return clae;
    }

    /**
     * Debounces taps on each row view, maps the list position to an adapter index, then picks one
     * of the outcomes handled below.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 记录本次点击时间
        Long lastClickTime = (Long) view.getTag(R.id.rc_debounceClick_last_timestamp);
        // A tap within the double-tap timeout of the last accepted tap on the same row view is
        // dropped. For example, with the last tap accepted at 1000 ms, a new tap at 1200 ms and a
        // 300 ms timeout, 200 < 300, so the tap is ignored; the tag is not updated, so the window
        // still counts from 1000.
        if (lastClickTime != null && SystemClock.uptimeMillis() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
            return;
        }
        view.setTag(R.id.rc_debounceClick_last_timestamp, Long.valueOf(SystemClock.uptimeMillis()));
        // 解决如果第一个item有header，点击位置错位问题。
        int heaCount = rc_list.getHeaderViewsCount();
        // With one header view, list position 1 becomes adapter index 0.
        position = position - heaCount;
        // 解决在没有数据时点击出现crash问题。
        if (position >= 0 && position < clae.getCount()) {
            // The bound check above also rejects the footer, whose index equals clae.getCount()
            // after the header shift.
            final UIConversation uiConversation = clae.getItem(position);

            RelativeLayout rc_sel = view.findViewById(R.id.rc_sel);
            // A visible rc_sel marker puts the row in selection mode: the conversation's target
            // id, type and unread count are posted as InsertFrListTargetId, and the chat is not
            // opened.
            if (rc_sel != null) {
                if (rc_sel.getVisibility() == View.VISIBLE) {
                    CustomConversationList customConversationList = new CustomConversationList();
                    customConversationList.setTargetId(uiConversation.getConversationTargetId());
                    customConversationList.setConversationType(uiConversation.getConversationType());
                    customConversationList.setUnreadCount(uiConversation.getUnReadMessageCount());
                    InsertFrListTargetId frListTargetId = new InsertFrListTargetId();
                    frListTargetId.setTargetId(customConversationList);
                    EventBus.getDefault().post(frListTargetId);
                    return;
                }
            }
            Conversation.ConversationType conversationType = uiConversation.getConversationType();
            // getGatherState is inherited; when it is true for the type, the tap opens the
            // sub-list for that whole type instead of a single chat.
            boolean isGather = getGatherState(conversationType);

            if (isGather) {
                RongIM.getInstance().startSubConversationList(view.getContext(), conversationType);
            } else {
                // A registered behaviour listener that returns true has handled the tap itself, so
                // nothing else runs.
                if (RongContext.getInstance().getConversationListBehaviorListener() != null) {
                    boolean isDefault = RongContext.getInstance().getConversationListBehaviorListener()
                            .onConversationClick(view.getContext(), view, uiConversation);
                    if (isDefault) {
                        return;
                    }
                }
                // The unread count on this UIConversation object is zeroed before the chat is
                // started.
                uiConversation.setUnReadMessageCount(0);
                RongIM.getInstance().startConversation(view.getContext(), conversationType,
                        uiConversation.getConversationTargetId(), uiConversation.getUIConversationTitle());
            }
        }
    }

    /**
     * Uses the same routing as onItemClick, with these differences: selection mode comes from
     * clae.getIsEditMode() == 1 rather than the row's rc_sel visibility; there is no debounce or
     * header shift; and the behaviour listener receives onConversationPortraitClick with the type
     * and target id.
     */
    @Override
    public void onPortraitItemClick(View v, UIConversation conversation) {
        if (clae.getIsEditMode() == 1) {
            CustomConversationList customConversationList = new CustomConversationList();
            customConversationList.setTargetId(conversation.getConversationTargetId());
            customConversationList.setConversationType(conversation.getConversationType());
            customConversationList.setUnreadCount(conversation.getUnReadMessageCount());
            InsertFrListTargetId frListTargetId = new InsertFrListTargetId();
            frListTargetId.setTargetId(customConversationList);
            EventBus.getDefault().post(frListTargetId);
            return;
        }

        Conversation.ConversationType conversationType = conversation.getConversationType();
        boolean isGather = getGatherState(conversationType);

        if (isGather) {
            RongIM.getInstance().startSubConversationList(v.getContext(), conversationType);
        } else {
            if (RongContext.getInstance().getConversationListBehaviorListener() != null) {
                boolean isDefault = RongContext.getInstance().getConversationListBehaviorListener()
                        .onConversationPortraitClick(v.getContext(), conversationType, conversation.getConversationTargetId());
                if (isDefault) {
                    return;
                }
            }
            conversation.setUnReadMessageCount(0);
            RongIM.getInstance().startConversation(v.getContext(), conversationType,
                    conversation.getConversationTargetId(), conversation.getUIConversationTitle());
        }
    }

    /**
     * isShow 1 shows the footer, its empty-list counterpart and both dividers; any other value
     * hides all four. For example, after (1, "u", "t"), a later call (1, "", "") keeps "u" and
     * "t", because the pair is stored only when both values are non-empty.
     */
    public void showOrHideInviteMore(int isShow, String url, String title) {
        if (isShow == 1) {
            if (!url.equals("") && !title.equals("")) {
                inviteUrl = url;
                inviteTitle = title;
            }
            if (con_footer != null) {

                // The listener reads inviteUrl and inviteTitle only when tapped, so a later call
                // with a new pair changes what an already attached listener shares.
                con_footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is built on the activity AppManager reports as current; a
                        // back press or a touch outside dismisses it.
                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                .hasShadowBg(true).moveUpToKeyboard(false)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(new InviteMoreShareDialog(AppManager.AppManager.currentActivity(),
                                        inviteUrl,
                                        inviteTitle))
                                .show();
                    }
                });
                con_footer.setVisibility(View.VISIBLE);
                if (clae != null) {
                    // Asks the list to redraw after the footer's visibility changes.
                    clae.notifyDataSetChanged();
                }
                LogUtil.showLog("显示底部邀请");
            }
            if (con_footer_empty != null) {
                // This dialog reads the stored pair when clicked, like the footer above.
                con_footer_empty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                .hasShadowBg(true).moveUpToKeyboard(false)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(new InviteMoreShareDialog(AppManager.AppManager.currentActivity(),
                                        inviteUrl,
                                        inviteTitle))
                                .show();
                    }
                });
                con_footer_empty.setVisibility(View.VISIBLE);
                if (clae != null) {
                    clae.notifyDataSetChanged();
                }
            }
            if (con_invite_dividerone != null) {
                con_invite_dividerone.setVisibility(View.VISIBLE);
            }
            if (con_invite_dividertwo != null) {
                con_invite_dividertwo.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding changes only visibility; the click listeners and the stored pair remain for
            // the next show.
            if (con_footer != null) {
                con_footer.setVisibility(View.GONE);
            }
            if (con_footer_empty != null) {
                con_footer_empty.setVisibility(View.GONE);
            }
            if (con_invite_dividerone != null) {
                con_invite_dividerone.setVisibility(View.GONE);
            }
            if (con_invite_dividertwo != null) {
                con_invite_dividertwo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be called before onResolveAdapter or onCreateView for this adapter to be used, since
     * both reuse whatever clae holds.
     */
    public void setClae(ConversationListAdapterEx clae) {
        this.clae = clae;
    }

    public LinearLayout getCon_footer() {
        return con_footer;
    }

    public LinearLayout getRc_status_bar() {
        return rc_status_bar;
    }
}
