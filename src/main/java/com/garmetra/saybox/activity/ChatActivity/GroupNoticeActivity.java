/*
 * Displays a group's announcement and who last edited it, and lets permitted users edit and save
 * it. The text comes from the groupNotice extra, and the editor's avatar, name and time come from
 * a request started in initData. One editor button first switches to edit mode and saves on its
 * next tap. Only after the server accepts the text does the screen leave edit mode, show the new
 * text, post an EditGroupNotice event and reload the editor details.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.EditGroupNotice;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告：显示公告和最后编辑人，群主或管理员（master "1"）可以编辑并保存。
 */
public class GroupNoticeActivity extends BaseActivity {

    @BindView(R.id.edt_groupnotice)
    EditText edtGroupnotice;
    @BindView(R.id.tv_groupnotice)
    TextView tvGroupnotice;
    @BindView(R.id.sv_groupnotice)
    ScrollView svGroupnotice;
    @BindView(R.id.tip_groupnotice)
    TextView tipGroupnotice;
    @BindView(R.id.notice_editor)
    LinearLayout noticeEditor;
    @BindView(R.id.notice_divider)
    View noticeDivider;
    @BindView(R.id.groupnotice_avatar)
    SimpleDraweeView groupnoticeAvatar;
    @BindView(R.id.groupnotice_name)
    TextView groupnoticeName;
    @BindView(R.id.groupnotice_time)
    TextView groupnoticeTime;

    private String groupId = "";
    private String groupNotice = "";
    /**
     * False shows the read-only ScrollView; true shows the EditText and makes the next editor tap
     * save instead of entering edit mode. It is reset only after a save is accepted.
     */
    private boolean isEditing = false;
    /**
     * Holds the latest getNoticeEditor subscription; the reload after a save overwrites it.
     */
    private Disposable editorDisposable;

    @Override
    public void setRes() {
        res = R.layout.activity_group_notice;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        if (getIntent().getStringExtra("groupId") != null) {
            groupId = getIntent().getStringExtra("groupId");
        }
        if (getIntent().getStringExtra("groupNotice") != null) {
            groupNotice = getIntent().getStringExtra("groupNotice");
        }
        // The text is shown before any network call, so the announcement appears even if the
        // editor request fails.
        showNotice();
        edtGroupnotice.setVisibility(View.GONE);
        // "1": master or manager, who may edit
        if ("1".equals(getIntent().getStringExtra("master"))) {
            // Permitted users get the edit button and no tip; everyone else gets the tip and no
            // button, so they can never reach edit mode.
            noticeEditor.setVisibility(View.VISIBLE);
            noticeDivider.setVisibility(View.VISIBLE);
            tipGroupnotice.setVisibility(View.GONE);
        } else {
            noticeEditor.setVisibility(View.GONE);
            noticeDivider.setVisibility(View.GONE);
            tipGroupnotice.setText("只有群主和管理员可以编辑群公告");
            tipGroupnotice.setVisibility(View.VISIBLE);
        }
        noticeEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditing) {
                    isEditing = true;
                    // Each time edit mode is entered, the editor is filled with the last accepted
                    // text.
                    edtGroupnotice.setText(groupNotice);
                    edtGroupnotice.setVisibility(View.VISIBLE);
                    svGroupnotice.setVisibility(View.GONE);
                    edtGroupnotice.requestFocus();
                } else {
                    // A tap while editing saves the trimmed text; an all-blank entry is sent as an
                    // empty notice.
                    postGroupNotice(edtGroupnotice.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void initData() {
        getNoticeEditor();
    }

    @Override
    protected void onDestroy() {
        // Disposes the editor-details subscription before the base teardown, so its callbacks are
        // not delivered after that.
        if (editorDisposable != null) {
            editorDisposable.dispose();
        }
        super.onDestroy();
    }

    private void showNotice() {
        // An empty notice shows the placeholder "暂无群公告" instead of a blank area.
        if (groupNotice.equals("")) {
            tvGroupnotice.setText("暂无群公告");
        } else {
            tvGroupnotice.setText(groupNotice);
        }
    }

    /**
     * 最后编辑公告的人
     */
    private void getNoticeEditor() {
        // Fills the avatar, name and time only when code is "2000" and data is an object; in every
        // other case those views stay as they were and no message is shown.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getGroupNoticeDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        editorDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString()) && object.optJSONObject("data") != null) {
                                JSONObject data = object.getJSONObject("data");
                                // The avatar is set only when non-empty, so an earlier image stays
                                // when a reload has none.
                                if (!data.optString("avatar", "").equals("")) {
                                    groupnoticeAvatar.setImageURI(Uri.parse(data.optString("avatar")));
                                }
                                groupnoticeName.setText(data.optString("nickname", ""));
                                groupnoticeTime.setText(data.optString("updatedAt", ""));
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void postGroupNotice(final String notice) {
        // Sends the new text for groupId; notice is final so the callbacks can store it once it is
        // accepted.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postGroupNotice(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId, notice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString())) {
                                // Local state changes only here, after acceptance. groupNotice is
                                // updated first so that showNotice renders the new text, and then
                                // the views return to read-only.
                                groupNotice = notice;
                                isEditing = false;
                                showNotice();
                                edtGroupnotice.setVisibility(View.GONE);
                                svGroupnotice.setVisibility(View.VISIBLE);
                                EditGroupNotice editGroupNotice = new EditGroupNotice();
                                editGroupNotice.setContent(notice);
                                // Passes the new text to other screens through EventBus.
                                EventBus.getDefault().post(editGroupNotice);
                                showToastMsg("群公告已保存");
                                // Reloads the editor details so the name and time reflect this
                                // save.
                                getNoticeEditor();
                            } else {
                                // A rejected save keeps edit mode and the typed text, so the next
                                // tap on the editor button retries.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
