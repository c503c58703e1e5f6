/*
 * Shows three on/off switches for a group's red-packet settings, sets their starting state from
 * int extras of the launching intent, and sends each toggle to the server at once. Each switch's
 * listener calls its own post method with 1 for on or 0 for off. That method shows a loading
 * popup, sends the group id, sign token and value on an IO thread, and handles the reply on the
 * main thread. A reply whose code reads "2000" is posted on EventBus as a RefreshRedPackSetting
 * and confirmed with a toast. Any other reply, an unreadable body or a request error puts the
 * switch back with its listener detached, then reattaches the listener.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshRedPackSetting;
import com.garmetra.saybox.http.Group_Interface;
import com.garmetra.saybox.http.HeaderConfig;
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

/**
 * 红包设置
 */

public class RedPacketSettingActivity extends BaseLogRegActivity {

    /**
     * The switches are filled by ButterKnife.bind in initView. allseeSwitch maps to redMsgOpen,
     * publicSwitch to redAmountOpen and forbiddenSwitch to prohibitNormalSend, both in the intent
     * extras read at start and in the event posted on success.
     */
    @BindView(R.id.allsee_switch)
    Switch allseeSwitch;
    @BindView(R.id.public_switch)
    Switch publicSwitch;
    @BindView(R.id.forbidden_switch)
    Switch forbiddenSwitch;

    /**
     * Built once in initView and shared by all three requests; the post methods null-check it, so
     * a request made before initView simply shows no popup.
     */
    private BasePopupView loadingPopup;
    @Override
    public void setRes() {
        // Only records the layout id in the inherited res field; nothing is inflated here.
        res = R.layout.activity_redpacket_setting;
    }

    @Override
    public void initView() {
        // Must run before anything below, because each switch field stays null until
        // ButterKnife.bind fills it from the layout.
        ButterKnife.bind(this);
        tv_bar_title.setText("红包设置");
        // Created here but not shown; each post method shows it before its request and dismisses
        // it on reply or error.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false).asLoading("正在加载中");
        // Only an extra equal to 1 turns a switch on, and a missing extra defaults to 0. For
        // example, redMsgOpen=2 or no redMsgOpen at all both leave allseeSwitch unchecked.
        if(getIntent().getIntExtra("redMsgOpen", 0) == 1){
            allseeSwitch.setChecked(true);
        } else {
            allseeSwitch.setChecked(false);
        }
        if(getIntent().getIntExtra("redAmountOpen", 0) == 1){
            publicSwitch.setChecked(true);
        } else {
            publicSwitch.setChecked(false);
        }
        if(getIntent().getIntExtra("prohibitNormalSend", 0) == 1){
            forbiddenSwitch.setChecked(true);
        } else {
            forbiddenSwitch.setChecked(false);
        }
        // Listeners are attached only after the starting setChecked calls, so setting the switches
        // from the intent sends no request. Attaching them first would post a setting every time
        // the screen opens.
        allseeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state, so switching on sends 1 and switching off sends 0.
                if (b == true) {
                    postSetRedNotiftySee(1);
                } else {
                    postSetRedNotiftySee(0);
                }
            }
        });

        publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    postSetRedAmountSee(1);
                } else {
                    postSetRedAmountSee(0);
                }
            }
        });

        forbiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    postSetRedBeForbidden(1);
                } else {
                    postSetRedBeForbidden(0);
                }
            }
        });
    }

    /**
     * Empty, because every starting value comes from the intent in initView and nothing is fetched
     * on start.
     */
    @Override
    public void initData() {

    }

    /**
     * Saves the allseeSwitch setting and handles the reply. type is the 1 or 0 from the listener,
     * and the observer captures it to fill the event or to undo the toggle. By the time this runs
     * the switch already shows the new state, so every failure path has to set it back.
     */
    private void postSetRedNotiftySee(final int type) {

        // Shown before the request starts and dismissed first in onNext and onError, so it covers
        // the whole round trip.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sends the system header, the stored sign token (empty string if none is saved) and the
        // groupId extra. The work runs on an IO thread and the result arrives on the main thread,
        // which the switch and toast updates below require.
        RetrofitServiceManager.getInstance().create(Group_Interface.class).postSetRedNotiftySee(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("groupId"), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // Nothing is needed at subscription, since the popup is already showing.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // The whole body is read and decoded with the platform default
                            // charset. A read or parse failure goes to the catch below and undoes
                            // the toggle.
                            String data = new String(rb.bytes());
                            JSONObject js = new JSONObject(data);
                            // Only a code of "2000" counts as success. toString makes a numeric
                            // 2000 and a string "2000" match alike, while 2000.0 would not. A
                            // missing code key throws JSONException and is handled as a failure.
                            if ("2000".equals(js.get("code").toString())){
                                // Only redMsgOpen is set on the event, and it carries the value
                                // just saved to EventBus subscribers.
                                RefreshRedPackSetting refreshRedPackSetting = new RefreshRedPackSetting();
                                refreshRedPackSetting.setRedMsgOpen(type);
                                EventBus.getDefault().post(refreshRedPackSetting);
                                ToastUtil.showCenterConnerBlackToast(RedPacketSettingActivity.this, 1, "设置成功");
                            } else {
                                // The listener is swapped for a no-op before the revert, because
                                // setChecked fires onCheckedChanged and would otherwise send the
                                // old value as a new request. Example: switching on sends type 1,
                                // a reply with code 4000 sets the switch back to off silently, and
                                // then the real listener returns.
                                allseeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    }
                                });
                                // Sets the switch to the opposite of type, which is its state
                                // before the user's toggle.
                                if (type == 1) {
                                    allseeSwitch.setChecked(false);
                                } else {
                                    allseeSwitch.setChecked(true);
                                }
                                // Rebuilds the normal listener so that later toggles send requests
                                // again.
                                allseeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b == true) {
                                            postSetRedNotiftySee(1);
                                        } else {
                                            postSetRedNotiftySee(0);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException | IOException e){
                            // Same silent revert as the non-success branch, here for a body that
                            // could not be read or parsed as JSON.
                            allseeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                }
                            });
                            if (type == 1) {
                                allseeSwitch.setChecked(false);
                            } else {
                                allseeSwitch.setChecked(true);
                            }
                            allseeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b == true) {
                                        postSetRedNotiftySee(1);
                                    } else {
                                        postSetRedNotiftySee(0);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                                allseeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    }
                                });
                                if (type == 1) {
                                    allseeSwitch.setChecked(false);
                                } else {
                                    allseeSwitch.setChecked(true);
                                }
                                allseeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b == true) {
                                            postSetRedNotiftySee(1);
                                        } else {
                                            postSetRedNotiftySee(0);
                                        }
                                    }
                                });


                        // The toast comes after the revert, so the switch already shows the saved
                        // state when the message appears.
                        showToastMsg(e.toString());
                    }

                    // Nothing to do here; onNext has already dismissed the popup.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Same flow as postSetRedNotiftySee, for publicSwitch. Success posts the event with only
     * redAmountOpen set, and any failure sets publicSwitch back without sending a new request.
     */
    private void postSetRedAmountSee(final int type) {

        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Same headers, token and group id as the other two requests; only the endpoint differs.
        RetrofitServiceManager.getInstance().create(Group_Interface.class).postSetRedAmountSee(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                getIntent().getStringExtra("groupId"), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String data = new String(rb.bytes());
                            JSONObject js = new JSONObject(data);
                            // Success needs the code to read "2000", exactly as in the other post
                            // methods.
                            if ("2000".equals(js.get("code").toString())){
                                RefreshRedPackSetting refreshRedPackSetting = new RefreshRedPackSetting();
                                // Only redAmountOpen is filled on the event.
                                refreshRedPackSetting.setRedAmountOpen(type);
                                EventBus.getDefault().post(refreshRedPackSetting);
                                ToastUtil.showCenterConnerBlackToast(RedPacketSettingActivity.this, 1, "设置成功");
                            } else {
                                // A no-op listener goes in first so that the revert below sends no
                                // second amount request.
                                publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    }
                                });
                                // Example: switching off sends type 0, a failed reply checks the
                                // switch again, and then the real listener is restored.
                                if (type == 1) {
                                    publicSwitch.setChecked(false);
                                } else {
                                    publicSwitch.setChecked(true);
                                }
                                publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b == true) {
                                            postSetRedAmountSee(1);
                                        } else {
                                            postSetRedAmountSee(0);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException | IOException e){
                            // An unreadable or non-JSON reply reverts publicSwitch in the same
                            // way.
                            publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                }
                            });
                            if (type == 1) {
                                publicSwitch.setChecked(false);
                            } else {
                                publicSwitch.setChecked(true);
                            }
                            publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b == true) {
                                        postSetRedAmountSee(1);
                                    } else {
                                        postSetRedAmountSee(0);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                                publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    }
                                });
                                if (type == 1) {
                                    publicSwitch.setChecked(false);
                                } else {
                                    publicSwitch.setChecked(true);
                                }
                                publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b == true) {
                                            postSetRedAmountSee(1);
                                        } else {
                                            postSetRedAmountSee(0);
                                        }
                                    }
                                });


                        showToastMsg(e.toString());
                    }

                    // Nothing to do here; onNext has already dismissed the popup.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow again, for forbiddenSwitch, whose value goes out as prohibitNormalSend in the
     * success event.
     */
    private void postSetRedBeForbidden(final int type) {

        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Group_Interface.class).postSetRedBeForbidden(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                getIntent().getStringExtra("groupId"), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String data = new String(rb.bytes());
                            JSONObject js = new JSONObject(data);
                            // Success needs the code to read "2000"; a missing key throws and
                            // falls into the revert in the catch.
                            if ("2000".equals(js.get("code").toString())){
                                RefreshRedPackSetting refreshRedPackSetting = new RefreshRedPackSetting();
                                // Only prohibitNormalSend is filled on the event.
                                refreshRedPackSetting.setProhibitNormalSend(type);
                                EventBus.getDefault().post(refreshRedPackSetting);
                                ToastUtil.showCenterConnerBlackToast(RedPacketSettingActivity.this, 1, "设置成功");
                            } else {
                                // Detaching the listener keeps the revert below from sending
                                // another forbidden-setting request.
                                forbiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    }
                                });
                                // The switch goes back to the opposite of type, its state before
                                // the toggle.
                                if (type == 1) {
                                    forbiddenSwitch.setChecked(false);
                                } else {
                                    forbiddenSwitch.setChecked(true);
                                }
                                forbiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b == true) {
                                            postSetRedBeForbidden(1);
                                        } else {
                                            postSetRedBeForbidden(0);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException | IOException e){
                            // An unreadable or non-JSON reply also reverts forbiddenSwitch
                            // silently.
                            forbiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                }
                            });
                            if (type == 1) {
                                forbiddenSwitch.setChecked(false);
                            } else {
                                forbiddenSwitch.setChecked(true);
                            }
                            forbiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b == true) {
                                        postSetRedBeForbidden(1);
                                    } else {
                                        postSetRedBeForbidden(0);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                                forbiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    }
                                });
                                if (type == 1) {
                                    forbiddenSwitch.setChecked(false);
                                } else {
                                    forbiddenSwitch.setChecked(true);
                                }
                                forbiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b == true) {
                                            postSetRedBeForbidden(1);
                                        } else {
                                            postSetRedBeForbidden(0);
                                        }
                                    }
                                });



                        showToastMsg(e.toString());
                    }

                    // Nothing to do here; onNext has already dismissed the popup.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
