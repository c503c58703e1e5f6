/*
 * Renders received group-solitaire messages as chat cards and lets the user join them or open
 * their detail screens. newView inflates the card, builds a loading popup for it and caches its
 * child views in a ViewHolder. bindView then fills the card from the message and from the local
 * Room join cache, and wires the click handlers. A tap on the join control of a custom solitaire
 * the user has not joined points the shared fields at that card and calls postJoinCustomSol, which
 * posts the join and reports the result in a toast. Taps on the card, the join button or the
 * detail link open CommonSolDetailActivity when the flag is "0" and CustomSolDetailActivity
 * otherwise.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.JoinContent;
import com.garmetra.saybox.bean.JoinSolitaireData;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.SolitaireJoinCache;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.CommonSolDetailActivity;
import com.garmetra.saybox.kotlin.activity.CustomSolDetailActivity;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this provider for SolitaireMessageSend content, with the portrait shown and progress
 * and read state hidden.
 */
@ProviderTag(messageContent = SolitaireMessageSend.class, showProgress = false, showReadState = false, showSummaryWithName = true, showWarning = true, showPortrait = true, centerInHorizontal = false)
public class SolitaireMessageReceive extends IContainerItemProvider.MessageProvider<SolitaireMessageSend> {
    /**
     * Shared by every card this provider draws and overwritten by each newView and each join tap,
     * so postJoinCustomSol reads the context of whichever came last.
     */
    private Context mContext;
    /**
     * Null until the first join tap assigns it, which is why postJoinCustomSol and its callbacks
     * check for null before showing or dismissing it.
     */
    private BasePopupView loadingPopup;

    @Override
    public View newView(Context context, ViewGroup group) {
        // bindView, the click handlers and onItemClick use their own view's context.
        // postJoinCustomSol uses this field, which the join click sets to the tapped view's context.
        mContext = context;
        // A new popup is built on every newView and kept in that view's holder, so a join shows the
        // popup of the tapped view. Touch-outside and back are disabled, so only onNext or
        // onError in postJoinCustomSol close it.
        BasePopupView loadingPopup = (new XPopup.Builder(mContext))
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        View view = LayoutInflater.from(context).inflate(R.layout.item_solitaire_msg, null);

        ViewHolder holder = new ViewHolder();
        holder.solitaire_type = view.findViewById(R.id.solitaire_type);
        holder.solitaire_title = view.findViewById(R.id.solitaire_title);
        holder.solitaire_joinnum = view.findViewById(R.id.solitaire_joinnum);
        holder.more_img = view.findViewById(R.id.more_img);
        holder.join_userlist = view.findViewById(R.id.join_userlist);
        holder.solitaire_joinbtn = view.findViewById(R.id.solitaire_joinbtn);
        holder.solitaire_custombtn = view.findViewById(R.id.solitaire_custombtn);
        holder.view_detail = view.findViewById(R.id.view_detail);
        holder.join_btn = view.findViewById(R.id.join_btn);
        holder.loadingPopup = loadingPopup;
        // The tag carries the holder, so bindView reuses these lookups when the row is recycled
        // for another message.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, SolitaireMessageSend mSolitaire, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.solitaire_type.setText(mSolitaire.getType());
        holder.solitaire_title.setText(mSolitaire.getTitle());
        holder.solitaire_joinbtn.setText(mSolitaire.getJoinBtn());
        // ALL
        if (mSolitaire.getSelfSolitaireFlag().equals("0")) {
            holder.solitaire_custombtn.setVisibility(View.GONE);
            holder.solitaire_joinbtn.setVisibility(View.VISIBLE);
            holder.solitaire_custombtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else { // custom
            holder.solitaire_joinbtn.setVisibility(View.GONE);
            // Looks up the current user's join records for this solitaire in the Room cache,
            // synchronously during binding.
            List<SolitaireJoinCache> selfData = AppDataBase.getInstance(view.getContext()).solitaireJoinCacheDao().getMineJoinRec(mSolitaire.getId(), PreferencesUtils.getString(view.getContext(), "user_id", ""));
            // Any cached record marks the user as joined, which gives a grey label and a
            // detail-screen tap. Otherwise the label is blue and a tap posts a join.
            if (selfData != null && selfData.size() > 0) {
                // 已参与
                holder.join_btn.setTextColor(Color.parseColor("#C2C2C2"));
                holder.solitaire_custombtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看详情
                        v.getContext().startActivity(new Intent(v.getContext(), CustomSolDetailActivity.class).putExtra("id", mSolitaire.getId()));
                    }
                });
            } else {
                // 未参与
                holder.join_btn.setTextColor(Color.parseColor("#1DA1F2"));
                holder.solitaire_custombtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 接龙
                        mContext = v.getContext();
                        loadingPopup = holder.loadingPopup;
                        // The join button text is also sent as the join content.
                        postJoinCustomSol(mSolitaire.getId(), mSolitaire.getJoinBtn());
                    }
                });
            }
            holder.join_btn.setText(mSolitaire.getJoinBtn());
            holder.solitaire_custombtn.setVisibility(View.VISIBLE);
        }
        // Rows are recycled, so old entry views are cleared first; otherwise a reused card would
        // list the entries of two messages.
        holder.join_userlist.removeAllViews();
        // getTotalNum gives the joined count in cnt of its first element; getLastest gives the
        // entries listed on the card.
        List<SolitaireJoinCache> totalSize = AppDataBase.getInstance(view.getContext()).solitaireJoinCacheDao().getTotalNum(mSolitaire.getId());
        List<SolitaireJoinCache> dataList = AppDataBase.getInstance(view.getContext()).solitaireJoinCacheDao().getLastest(mSolitaire.getId());
        List<SolitaireJoinCache> lastThreeList;
        // Example: with 5 entries, lastThreeList holds entries 0 and 1; with 3 or fewer it is the
        // whole list. subList is a view, so the reverse below also reorders those entries inside
        // dataList.
        if (dataList != null && dataList.size() > 3) {
            // 超过3个用户时只取2个，其余由更多图标表示
            lastThreeList = dataList.subList(0, Math.min(2, dataList.size()));
        } else {
            lastThreeList = dataList;
        }
        Collections.reverse(lastThreeList);
        if (lastThreeList != null && lastThreeList.size() > 0) {
            // The count comes from totalSize and not from dataList, so it does not depend on how
            // many rows are drawn.
            holder.solitaire_joinnum.setText(mSolitaire.getCreator() + "发起，已有" + totalSize.get(0).cnt + "人参加");
            for (int ii = 0; ii < lastThreeList.size(); ii++) {
                View v_userlist_item = View.inflate(view.getContext(), R.layout.item_solitaire_joinlist, null);
                TextView sort_num = v_userlist_item.findViewById(R.id.sort_num);
                ImageView join_userimg = v_userlist_item.findViewById(R.id.join_userimg);
                TextView join_content = v_userlist_item.findViewById(R.id.join_content);
                // After truncation, numbering continues from the list size, so 5 entries give rows
                // numbered 4 and 5. Without truncation the rows read 1, 2, 3.
                if (dataList.size() > 3) {
                    sort_num.setText("" + (dataList.size() - 1 + ii));
                } else {
                    sort_num.setText("" + (ii + 1));
                }
                // The avatar is circle-cropped and kept in both the memory and disk caches.
                Glide.with(view.getContext())
                        .load(lastThreeList.get(ii).avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(join_userimg);
                join_content.setText(lastThreeList.get(ii).name + ":" + lastThreeList.get(ii).content);
                holder.join_userlist.addView(v_userlist_item);
            }
        } else {
            holder.solitaire_joinnum.setText(mSolitaire.getCreator() + "发起，已有0人参加");
        }

        // The more icon shows exactly when the list was cut to two rows.
        if (dataList != null && dataList.size() > 3) {
            holder.more_img.setVisibility(View.VISIBLE);
        } else {
            holder.more_img.setVisibility(View.GONE);
        }


        // The join button and the detail link route by the same flag rule as onItemClick.
        holder.solitaire_joinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSolitaire.getSelfSolitaireFlag().equals("0")) {
                    v.getContext().startActivity(new Intent(v.getContext(), CommonSolDetailActivity.class).putExtra("id", mSolitaire.getId()));
                } else {
                    v.getContext().startActivity(new Intent(v.getContext(), CustomSolDetailActivity.class).putExtra("id", mSolitaire.getId()));
                }
            }
        });

        holder.view_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSolitaire.getSelfSolitaireFlag().equals("0")) {
                    v.getContext().startActivity(new Intent(v.getContext(), CommonSolDetailActivity.class).putExtra("id", mSolitaire.getId()));
                } else {
                    v.getContext().startActivity(new Intent(v.getContext(), CustomSolDetailActivity.class).putExtra("id", mSolitaire.getId()));
                }
            }
        });
    }

    @Override
    public Spannable getContentSummary(SolitaireMessageSend mSolitaie) {
        // The conversation-list summary shows only the type in brackets; type "Vote", for example,
        // gives "[Vote]".
        return new SpannableString("[" + mSolitaie.getType() + "]");
    }

    @Override
    public void onItemClick(View view, int i, SolitaireMessageSend mSolitaire, UIMessage message) {
        // ALL
        if (mSolitaire.getSelfSolitaireFlag().equals("0")) {
            view.getContext().startActivity(new Intent(view.getContext(), CommonSolDetailActivity.class).putExtra("id", mSolitaire.getId()));
        } else { // custom
            view.getContext().startActivity(new Intent(view.getContext(), CustomSolDetailActivity.class).putExtra("id", mSolitaire.getId()));
        }
    }

    /**
     * Per-row cache of child views, plus the loading popup that newView built for that row.
     */
    class ViewHolder {
        TextView solitaire_type;
        TextView solitaire_title;
        TextView solitaire_joinnum;
        ImageView more_img;
        LinearLayout join_userlist;
        TextView solitaire_joinbtn;
        LinearLayout solitaire_custombtn;
        TextView view_detail;
        TextView join_btn;
        BasePopupView loadingPopup;
    }

    /**
     * Sends one join entry for solitaire fstId with title as its content, then reports the outcome
     * in a toast. mContext and loadingPopup must be set by the join tap first. The request runs on
     * the io scheduler and its callbacks on the main thread.
     */
    private void postJoinCustomSol(String fstId, String title) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        Msg_Interface apiService = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        JoinSolitaireData data = new JoinSolitaireData();
        data.setGroupSolitaireId(fstId);
        List<JoinContent> joinList = new ArrayList<>();
        JoinContent mContent = new JoinContent();
        // Exactly one entry is sent, with a null join id and the button text as its content.
        mContent.setGroupSolitaireJoinId(null);
        mContent.setUserSolitaireContent(title);
        joinList.add(mContent);
        data.setGroupSolitaireJoinList(joinList);

        // The auth token is read from preferences through mContext, and the system header comes
        // from HeaderConfig.
        Observable<ResponseBody> call = apiService.postJoinSolitaire(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), data);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // The popup closes before parsing, so a malformed body still leaves the
                        // screen usable.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // bytes() reads the whole body, and the String decodes it with the
                            // platform default charset.
                            String result = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // code is compared as text, so 2000 counts as success whether it
                            // arrives as a number or a string. A missing code or message key
                            // throws JSONException, and the exception text is toasted instead.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                ToastUtil.showCenterConnerBlackToast(mContext, 1, "参与成功");
                            } else {
                                ToastUtil.showCenterConnerBlackToast(mContext, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(mContext, 0, e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures end here: the popup closes and the exception
                        // text is shown.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(mContext, 0, e.toString());
                    }
                });
    }
}
