/*
 * Screen for choosing how people may join a group, from four values of way, and sending that
 * choice to the server. initView binds the views and reads the current way and any saved answer
 * from the launching Intent. It then draws the matching check marks and wires each option row to
 * set way and redraw. Only way 1 shows the answer field, and that field's text sets the finish
 * label's color. Tapping finish calls postEditGroupInfo. A reply code of 2000 posts a
 * RefreshGroupSecretInfo on EventBus and closes the screen; any other code shows the server's
 * message.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGroupSecretInfo;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddWayDetailActivity extends BaseActivity {
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    /**
     * Check mark shown only when way is 0.
     */
    @BindView(R.id.addway_sel_one)
    ImageView addwaySelOne;
    @BindView(R.id.addway_sel_one_parent)
    RelativeLayout addwaySelOneParent;
    /**
     * Check mark for the second option, shown for both way 2 and way 1; the two child rows below
     * tell those apart.
     */
    @BindView(R.id.addway_sel_two)
    ImageView addwaySelTwo;
    /**
     * Icon of the second option's first child row, switched between the selected and unselected
     * images; it is selected for way 2.
     */
    @BindView(R.id.iv_addway_sel_two_childone)
    ImageView ivAddwaySelTwoChildone;
    @BindView(R.id.addway_sel_two_childone)
    LinearLayout addwaySelTwoChildone;
    /**
     * Icon of the second option's second child row, which is selected for way 1.
     */
    @BindView(R.id.iv_addway_sel_two_childtwo)
    ImageView ivAddwaySelTwoChildtwo;
    @BindView(R.id.addway_sel_two_childtwo)
    LinearLayout addwaySelTwoChildTwo;
    /**
     * Holds the answer field; it is visible only while way is 1.
     */
    @BindView(R.id.addway_sel_two_childtwo_input)
    RelativeLayout addwaySelTwoChildtwoInput;
    @BindView(R.id.addway_sel_two_childtwo_inputans)
    EditText addwaySelTwoChildtwoInputans;
    @BindView(R.id.addway_sel_two_child)
    LinearLayout addwaySelTwoChild;
    @BindView(R.id.addway_sel_two_parent)
    RelativeLayout addwaySelTwoParent;
    /**
     * Check mark shown only when way is 3.
     */
    @BindView(R.id.addway_sel_three)
    ImageView addwaySelThree;
    @BindView(R.id.addway_sel_three_parent)
    RelativeLayout addwaySelThreeParent;
    @BindView(R.id.edittxt_finish)
    RelativeLayout edittxtFinish;
    /**
     * Finish label, colored #004CFF when there is something to submit and #C9C9C9 when way 1 has a
     * blank answer.
     */
    @BindView(R.id.edittxt_finish_txt)
    TextView edittxtFinishTxt;
    /**
     * Built once in initView, then shown and dismissed around each request in postEditGroupInfo.
     */
    private BasePopupView loadingPopup;

    /*
    inviteMasterVerify 取值0-3，为1时显示验证信息输入框
     */
    private int way = 0;

    /**
     * Sets the inherited res field to this screen's layout id.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_groupaddway_detail;
    }

    @Override
    public void initView() {
        // Must run before any bound field is touched below, or those fields would still be null.
        ButterKnife.bind(this);
        // Pushes the main container below the status bar, lets the window adjust for the soft
        // keyboard, and uses a white status bar with dark icons.
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white).statusBarDarkFont(true);
        mImmersionBar.init();
        setToolbar();
        // Built with no animation so it can be shown at once when a request starts.
        loadingPopup = new XPopup.Builder(GroupAddWayDetailActivity.this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");
        // Falls back to 0 when the Intent carries no value. A value outside 0 to 3 matches none of
        // the branches below, so the views keep their layout defaults, and finish would send that
        // value unchanged.
        way = getIntent().getIntExtra("inviteMasterVerify", 0);
        // Every option listener first assigns way and then runs the same four-way redraw, so only
        // the branch for the value just assigned runs. Here it is way 0: the answer field is
        // hidden and the finish label turns #004CFF because no answer is needed.
        addwaySelOneParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                way = 0;
                addwaySelTwoChildtwoInput.setVisibility(View.GONE);
                edittxtFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                if (way == 0) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.VISIBLE);
                } else if (way == 2) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_selectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_unselectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 1) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_unselectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_selectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 3) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the second option's row picks way 2, which marks its first child and leaves the
        // answer field hidden.
        addwaySelTwoParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                way = 2;
                addwaySelTwoChildtwoInput.setVisibility(View.GONE);
                edittxtFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                if (way == 0) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.VISIBLE);
                } else if (way == 2) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_selectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_unselectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 1) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_unselectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_selectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 3) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.VISIBLE);
                }
            }
        });
        // Picks way 3, which hides the second option's child rows and shows only the third check
        // mark.
        addwaySelThreeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                way = 3;
                addwaySelTwoChildtwoInput.setVisibility(View.GONE);
                edittxtFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                if (way == 0) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.VISIBLE);
                } else if (way == 2) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_selectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_unselectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 1) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_unselectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_selectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 3) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.VISIBLE);
                }
            }
        });
        // The first child row gives the same result as tapping the second option's row: way 2.
        addwaySelTwoChildone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                way = 2;
                addwaySelTwoChildtwoInput.setVisibility(View.GONE);
                edittxtFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                if (way == 0) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.VISIBLE);
                } else if (way == 2) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_selectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_unselectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 1) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_unselectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_selectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 3) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.VISIBLE);
                }
            }
        });
        // Picks way 1 and shows the answer field. The label color comes from the trimmed answer,
        // so "  " trims to length 0 and gives #C9C9C9, while "a" gives #004CFF.
        addwaySelTwoChildTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                way = 1;
                addwaySelTwoChildtwoInput.setVisibility(View.VISIBLE);
                if (addwaySelTwoChildtwoInputans.getText().toString().trim().length() > 0) {
                    edittxtFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                } else {
                    edittxtFinishTxt.setTextColor(Color.parseColor("#C9C9C9"));
                }
                if (way == 0) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.VISIBLE);
                } else if (way == 2) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_selectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_unselectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 1) {
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.VISIBLE);
                    ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_unselectedadd);
                    ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_selectedadd);
                    addwaySelTwoChild.setVisibility(View.VISIBLE);
                } else if (way == 3) {
                    addwaySelTwoChild.setVisibility(View.GONE);
                    addwaySelOne.setVisibility(View.GONE);
                    addwaySelTwo.setVisibility(View.GONE);
                    addwaySelThree.setVisibility(View.VISIBLE);
                }
            }
        });
        // Draws the starting state from the Intent value. Unlike the click listeners, this block
        // also sets the answer field's visibility, but it leaves the finish label's color as the
        // layout set it.
        if (way == 0) {
            addwaySelTwoChild.setVisibility(View.GONE);
            addwaySelTwo.setVisibility(View.GONE);
            addwaySelThree.setVisibility(View.GONE);
            addwaySelOne.setVisibility(View.VISIBLE);
            addwaySelTwoChildtwoInput.setVisibility(View.GONE);
        } else if (way == 2) {
            addwaySelOne.setVisibility(View.GONE);
            addwaySelThree.setVisibility(View.GONE);
            addwaySelTwo.setVisibility(View.VISIBLE);
            ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_selectedadd);
            ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_unselectedadd);
            addwaySelTwoChild.setVisibility(View.VISIBLE);
            addwaySelTwoChildtwoInput.setVisibility(View.GONE);
        } else if (way == 1) {
            addwaySelOne.setVisibility(View.GONE);
            addwaySelThree.setVisibility(View.GONE);
            addwaySelTwo.setVisibility(View.VISIBLE);
            ivAddwaySelTwoChildone.setImageResource(R.mipmap.btn_unselectedadd);
            ivAddwaySelTwoChildtwo.setImageResource(R.mipmap.btn_selectedadd);
            addwaySelTwoChild.setVisibility(View.VISIBLE);
            addwaySelTwoChildtwoInput.setVisibility(View.VISIBLE);
        } else if (way == 3) {
            addwaySelTwoChild.setVisibility(View.GONE);
            addwaySelOne.setVisibility(View.GONE);
            addwaySelTwo.setVisibility(View.GONE);
            addwaySelThree.setVisibility(View.VISIBLE);
            addwaySelTwoChildtwoInput.setVisibility(View.GONE);
        }

        // Preloads the saved answer, then puts the cursor after its last character so typing
        // continues at the end.
        addwaySelTwoChildtwoInputans.setText(getIntent().getStringExtra("openVerifyMsg"));
        addwaySelTwoChildtwoInputans.setSelection(addwaySelTwoChildtwoInputans.getText().toString().length());
        // The CommonUtils.lengthResult(20) input filter is installed only when
        // CommonUtils.lengthResultByContent measures the preloaded text as 20 or less. A longer
        // preloaded answer leaves the field with no such filter.
        if (CommonUtils.lengthResultByContent(addwaySelTwoChildtwoInputans.getText().toString()) <= 20) {
            addwaySelTwoChildtwoInputans.setFilters(new InputFilter[]{CommonUtils.lengthResult(20)});
        }

        // Recolors the finish label on every edit by the same trimmed-length rule used when way 1
        // is picked. This runs whatever way is set, even while the field is hidden.
        addwaySelTwoChildtwoInputans.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    edittxtFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                } else {
                    edittxtFinishTxt.setTextColor(Color.parseColor("#C9C9C9"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Way 1 is submitted only when the answer is not exactly empty, and an empty answer does
        // nothing at all. Every other way is sent with an empty answer, so the saved text is not
        // sent for those choices.
        edittxtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (way == 1) {
                    if (!addwaySelTwoChildtwoInputans.getText().toString().equals("")) {
                        postEditGroupInfo(way, addwaySelTwoChildtwoInputans.getText().toString());
                    }
                } else {
                    postEditGroupInfo(way, "");
                }
            }
        });
    }

    /**
     * Finds the toolbar through a resource id from an imported library. Its title is cleared and
     * the navigation icon is routed to onBackPressed, and if the id is not in this layout the step
     * is skipped.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 修改加群方式
     */
    private void postEditGroupInfo(int way, String ques) {
        // Shows the loading popup before the request, and both onNext and onError dismiss it
        // again.
        if (null != loadingPopup) {
            loadingPopup.show();
        }
        // Parses the groupId extra only when it is present and CommonUtils.isNumeric accepts it;
        // otherwise 0 is sent. For example "123" becomes 123, while null or "abc" becomes 0.
        int groupID = getIntent().getStringExtra("groupId") != null && CommonUtils.isNumeric(getIntent().getStringExtra("groupId")) ? Integer.parseInt(getIntent().getStringExtra("groupId")) : 0;
        // Sends the platform value from HeaderConfig, the stored user_signtoken (empty if none is
        // saved), the group id, the way and the answer. The network call runs on the io scheduler
        // and the callbacks run on the main thread, so they can touch views.
        RetrofitServiceManager.getInstance()
                .create(GroupInfo_Interface.class)
                .postEditGroupAddWay(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        groupID,
                        way,
                        ques
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismisses the popup before parsing, so it closes even when the body
                        // cannot be read or parsed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // Decodes the response bytes with the platform's default charset
                            // before they are parsed as JSON.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // Success is judged by the string form of the code field, so a numeric
                            // 2000 and a string "2000" both match. A reply without code throws a
                            // JSONException, which is caught below.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // Tells listeners the new setting. The type is 0, the content is
                                // the way that was sent, and the attach is the answer that was
                                // sent, which is empty for every way except 1.
                                RefreshGroupSecretInfo refreshGroupSecretInfo = new RefreshGroupSecretInfo();
                                refreshGroupSecretInfo.setType(0);
                                refreshGroupSecretInfo.setContent(way);
                                refreshGroupSecretInfo.setContent(way);
                                refreshGroupSecretInfo.setAttach(ques);
                                EventBus.getDefault().post(refreshGroupSecretInfo);
                                ToastUtil.showCenterConnerBlackToast(GroupAddWayDetailActivity.this, 1, "修改加群方式成功");
                                // The screen closes only on success, so after a failure the user
                                // stays here to try again.
                                finish();
                            } else {
                                // Shows the server's message field; if that field is missing, a
                                // JSONException is thrown and caught below.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse and read failures only print a stack trace, and no message is
                            // shown to the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Shows the raw text of the exception, which holds its class name and
                        // message.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Left empty because all setup happens in initView.
     */
    @Override
    public void initData() {
    }
}
