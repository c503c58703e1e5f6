package com.garmetra.saybox.fragment.group;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.RefreshGetRedUsers;
import com.garmetra.saybox.fragment.find.NearByGroupFragment;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Form for sending a group red packet, with its own amount keypad and count keypad, a recipient
 * label, the total, and the send button that turns highlighted or gray.
 */
public class RedPakcetCommonFragment extends BaseCommonFragment {

    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    @BindView(R.id.send_redpacket_getusername)
    TextView sendRedpacketGetusername;
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;

    /**
     * Key labels for the amount and count keypads. Each entry's "name" is the text a key appends.
     */
    private ArrayList<Map<String, String>> valueList;
    private ArrayList<Map<String, String>> valueListAdd;

    //红包类型，0：普通红包，1：拼手气红包
    private int redPacketType = 0;

    /**
     * Recipients from the latest RefreshGetRedUsers event. Its size is the multiplier for the
     * normal total and the divisor for the lucky average.
     */
    private List<String> userIds=new ArrayList<>();

    //金额键盘：第9位为小数点（仅在没有小数点时追加），第11位为删除键
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (position < 11 && position != 9) {
                String s = sendRedpacketInputmoney.getText().toString().trim() + valueList.get(position).get("name");
                sendRedpacketInputmoney.setText(s);
                Editable text = sendRedpacketInputmoney.getText();
                // Moves the cursor after the last character so the next key press shows at the
                // end.
                sendRedpacketInputmoney.setSelection(text.length());
            } else {
                if (position == 9) {
                    String s = sendRedpacketInputmoney.getText().toString().trim();
                    // Only one decimal point is allowed. Digits after it are not limited here.
                    if (!s.contains(".")) {
                        String s1 = s + valueList.get(position).get("name");
                        sendRedpacketInputmoney.setText(s1);
                        Editable text = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(text.length());
                    }
                }
                if (position == 11) {
                    String s = sendRedpacketInputmoney.getText().toString().trim();
                    // Delete on an empty field does nothing, which keeps substring from getting a
                    // negative end.
                    if (s.length() > 0) {
                        String s1 = s.substring(0, s.length() - 1);
                        sendRedpacketInputmoney.setText(s1);
                        Editable text = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(text.length());
                    }
                }
            }
        }
    };

    //数量键盘：第9位不响应，第11位为删除键
    private AdapterView.OnItemClickListener onItemClickListenerAdd = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The count keypad ignores position 9, so a count can never take a decimal point.
            if (position < 11 && position != 9) {
                String s = sendRedpacketInputnum.getText().toString().trim() + valueListAdd.get(position).get("name");
                sendRedpacketInputnum.setText(s);
                Editable text = sendRedpacketInputnum.getText();
                sendRedpacketInputnum.setSelection(text.length());
            } else if (position == 11) {
                String s = sendRedpacketInputnum.getText().toString().trim();
                if (s.length() > 0) {
                    String s1 = s.substring(0, s.length() - 1);
                    sendRedpacketInputnum.setText(s1);
                    Editable text = sendRedpacketInputnum.getText();
                    sendRedpacketInputnum.setSelection(text.length());
                }
            }
        }
    };

    public static NearByGroupFragment newInstance() {
        NearByGroupFragment fragment = new NearByGroupFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpacket_common, container, false);
        initView(view);
        return view;
    }

    /**
     * Delivered on the main thread because the handler updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGetRedUsers bean) {
        //获取人员Id列表
        if (userIds != null) {
            userIds.clear();
            userIds.addAll(bean.getUserId());
        }
        //红包人员文字显示刷新
        if (sendRedpacketGetusername != null) {
            sendRedpacketGetusername.setTextColor(Color.parseColor("#ff2c2f36"));
            sendRedpacketGetusername.setText(bean.getTitle());
        }
        //刷新红包金额显示（控制红包发送按钮的色值，单个红包的大小提示，红包金额总数更新）
        if (sendRedpacketInputmoney.getText().toString().equals("")) {
            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
            sendRedpacketOvertip.setVisibility(View.GONE);
        } else if (!sendRedpacketInputmoney.getText().toString().equals("") && !sendRedpacketInputmoney.getText().toString().equals("0") && !sendRedpacketInputmoney.getText().toString().equals("0.") && !sendRedpacketInputmoney.getText().toString().equals("0.0") && !sendRedpacketInputmoney.getText().toString().equals("0.00") && !sendRedpacketInputmoney.getText().toString().equals(".")) {
            // The text also passes if it is numeric once its dots are removed, so decimal input
            // like "12.5" reaches the float checks.
            if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) || CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".", ""))) {
                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) > 0.0f) {
                    if (redPacketType == 1) {
                        //拼手气红包
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) / (userIds.size() * 1.0f) > 200)  {
                            //单个红包大小大于200
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可超过200元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) / (userIds.size() * 1.0f) < 0.01f) {
                            //单个红包大小小于0.01
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        }
                    } else {
                        //普通红包
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) > 200) {
                            //超过200的单个红包
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可超过200元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                            sendRedpacketOvertip.setVisibility(View.GONE);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        }
                    }

                } else {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketOvertip.setVisibility(View.GONE);
                }
            } else {
                if (sendRedpacketInputmoney.getText().toString().contains("0.")) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                    sendRedpacketOvertip.setVisibility(View.GONE);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                } else {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketOvertip.setVisibility(View.GONE);
                }
            }
        } else {
            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
            sendRedpacketOvertip.setVisibility(View.GONE);
        }

        //红包总数的更新
        if (redPacketType == 0) {
            if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) > 0.0f) {
                    // For a normal packet the typed amount is per person, so the total is that
                    // amount times the recipient count, padded or cut to two decimals. For example
                    // 12.5 × 3 = 37.5 shows "37.50", and 1.234 × 3 = 3.702 shows "3.70".
                    String num = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(userIds.size() + "")).doubleValue() + "";
                    if (num.contains(".")) {
                        if (num.indexOf(".") == num.length() - 2) {
                            sendRedpacketMoneynum.setText(num + "0");
                        } else if (num.indexOf(".") != -1 && num.indexOf(".") < num.length() - 3) {
                            sendRedpacketMoneynum.setText(num.substring(0, num.indexOf(".") + 3));
                        } else {
                            sendRedpacketMoneynum.setText(num);
                        }
                    } else {
                        sendRedpacketMoneynum.setText(num + ".00");
                    }
                } else {
                    sendRedpacketMoneynum.setText("0.00");
                }
            } else {
                sendRedpacketMoneynum.setText("0.00");
            }
        } else {
            if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) > 0.0f) {
                    // For a lucky packet the total shown is the typed amount, padded to two
                    // decimals. "8.5" shows "8.50" and "8" shows "8.00". Text with more decimals
                    // is shown as typed.
                    if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                        if (sendRedpacketInputmoney.getText().toString().indexOf(".") == (sendRedpacketInputmoney.getText().toString().length() - 2)) {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                        } else {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                        }
                    } else {
                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                    }
                } else {
                    sendRedpacketMoneynum.setText("0.00");
                }
            } else {
                sendRedpacketMoneynum.setText("0.00");
            }
        }

    }
}
