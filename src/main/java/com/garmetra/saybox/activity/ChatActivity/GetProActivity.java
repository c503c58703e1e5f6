/*
 * Shows the membership screen, with a list of member features and a contact phone number loaded
 * from the server, a button that opens a private support chat, and a button that opens the
 * free-use screen. initView binds the views and creates the list adapter, and initData then starts
 * getVipFuc. The request runs on an IO thread and delivers its result on the main thread. There it
 * either fills the adapter or puts an empty, error or no-network view in the list. Because the
 * callbacks use pfa, initView must run before any request is made.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.ProFucAdapter;
import com.garmetra.saybox.bean.VipFuc;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProActivity extends BaseLogRegActivity {
    @BindView(R.id.rv_vipfuc)
    RecyclerView rvVipfuc;
    @BindView(R.id.getpro_phone)
    TextView getproPhone;
    @BindView(R.id.contact_consult)
    RelativeLayout contactConsult;
    @BindView(R.id.free_use)
    RelativeLayout freeUse;
    /**
     * Created in initView with no data; the response callbacks call it directly, so it must exist
     * before getVipFuc runs.
     */
    private ProFucAdapter pfa;

    @Override
    public void setRes() {
        // Stores the layout id in the inherited res field instead of inflating anything here.
        res = R.layout.activity_getpro;
    }

    @Override
    public void initView() {
        // Binding must come first, because every line below uses fields that are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        // tv_bar_title is inherited rather than declared in this class, and is set here to a fixed
        // screen title.
        tv_bar_title.setText("了解会员版");
        rvVipfuc.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // A null list starts the adapter empty; rows appear only when a successful response calls
        // setNewData.
        pfa = new ProFucAdapter(R.layout.item_profuc,null);
        rvVipfuc.setAdapter(pfa);
        pfa.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //禁止列表上拉
        pfa.disableLoadMoreIfNotFullPage(rvVipfuc);
        contactConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a private conversation with a fixed target id and display title, so every
                // user reaches the same account.
                RongIM.getInstance().startConversation(GetProActivity.this, Conversation.ConversationType.PRIVATE, "a26", "官方客服");
            }
        });
        freeUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetProActivity.this,FreeUseActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        // The only work done here is the first feature request; later requests come only from the
        // retry icon in the no-network view.
        getVipFuc();
    }

    //获取会员相关信息
    private void getVipFuc() {
        // The request sends the system header value and the saved sign token, which is an empty
        // string when none is stored. subscribeOn moves the network call to the IO scheduler, and
        // observeOn moves the callbacks to the main thread so they can update views.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getVipFuc(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GetProActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read in full once and decoded with the platform default
                            // charset; a failed read throws IOException into the catch below.
                            String res = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(res);
                            // The code is compared as text, so a numeric 2000 and the string
                            // "2000" both match because get returns an Integer or a String and
                            // toString gives "2000" for each. A missing code key throws
                            // JSONException.
                            if ("2000".equals(jo.get("code").toString())) {
                                // The same text is parsed a second time, now into the typed VipFuc
                                // model, once the code check has passed.
                                VipFuc vf = new Gson().fromJson(res, VipFuc.class);
                                if (vf.getData() != null) {
                                    getproPhone.setText(vf.getData().getCellphone());
                                    // A null feature list changes nothing in the list, while an
                                    // empty one gets the empty layout below.
                                    if (vf.getData().getApList() != null) {
                                        if (vf.getData().getApList().size() > 0) {
                                            // setNewData replaces whatever rows the adapter held
                                            // before.
                                            pfa.setNewData(vf.getData().getApList());
                                        } else {
                                            View view = View.inflate(GetProActivity.this, R.layout.empty_layout, null);
                                            pfa.setEmptyView(view);
                                            // loadMoreEnd marks the list as finished, so no
                                            // further page is requested.
                                            pfa.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    View view = View.inflate(GetProActivity.this, R.layout.empty_layout, null);
                                    pfa.setEmptyView(view);
                                    pfa.loadMoreEnd();
                                }
                            } else {
                                // Any other code shows the server's message; if that key is
                                // absent, get throws and the catch block handles it.
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            View errorView = View.inflate(GetProActivity.this, R.layout.empty_load_error, null);
                            pfa.setEmptyView(errorView);
                            pfa.loadMoreEnd();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error view depends on the network state: if the network is up, a
                        // plain load-error layout is shown; if it is down, a no-network layout is
                        // shown whose refresh icon starts the request again.
                        if (CommonUtils.isNetworkAvailable(GetProActivity.this)) {
                            View notNetView = View.inflate(GetProActivity.this, R.layout.empty_load_error, null);
                            pfa.setEmptyView(notNetView);
                            pfa.loadMoreEnd();
                        } else {
                            View notNetView = View.inflate(GetProActivity.this, R.layout.empty_net_unable, null);
                            ((ImageView) notNetView.findViewById(R.id.refresh_net)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A retry starts a whole new request, and the no-network view
                                    // stays until that response replaces it.
                                    getVipFuc();
                                }
                            });
                            pfa.setEmptyView(notNetView);
                            pfa.loadMoreEnd();
                        }
                        // The toast with the raw exception text appears in both branches above.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
