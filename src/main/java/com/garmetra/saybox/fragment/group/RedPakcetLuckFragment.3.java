package com.garmetra.saybox.fragment.group;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import java.math.BigDecimal;

/**
 * Description:群红包
 */
public class RedPakcetLuckFragment extends BaseCommonFragment {


    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;

    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    /**
     * The default is 1, so the lucky-packet rules apply unless this is set to 0.
     */
    private int redPacketType = 1;//红包类型 0:普通红包 1：拼手气红包

    /**
     * 输入的红包的个数变化的监听
     */
    public TextWatcher inputNumTextWatch = new TextWatcher() {
        // This method checks the count field and sets colors, the tip and the button. The total is
        // set later in afterTextChanged, which the TextWatcher contract calls after this method.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //小数点无效
            if (s.toString().equals(".")) {
                // A lone "." is cleared. setText runs the watcher again with "", which takes the
                // empty branch below and resets the colors.
                sendRedpacketInputnum.setText(s.toString().replace(".", ""));
            } else if(s.toString().equals("")){
                // An empty count resets every label and input to its normal color, greys the send
                // button and hides the tip.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketOvertip.setVisibility(View.GONE);

            }else if (CommonUtils.isNumeric(s.toString())) {
                //红包个数大于100个
                if (Integer.parseInt(s.toString()) > 100) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                    sendRedpacketOvertip.setVisibility(View.VISIBLE);

                } else if (Integer.parseInt(s.toString()) == 0) {//红包个数等于0个
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketOvertip.setText("请选择红包个数");
                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                } else {
                    // If the count is valid but the amount is empty, the send button stays grey.
                    // Only the count field goes back to normal colors, and no tip is shown.
                    if (sendRedpacketInputmoney.getText().toString().equals("")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else if (!sendRedpacketInputmoney.getText().toString().equals("") && (!sendRedpacketInputmoney.getText().toString().equals("0") && (!sendRedpacketInputmoney.getText().toString().equals("0.") && (!sendRedpacketInputmoney.getText().toString().equals("0.0") && (!sendRedpacketInputmoney.getText().toString().equals("0.00") && (!sendRedpacketInputmoney.getText().toString().equals(".")))))))  {//红包金额不为空
                        if (!CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) && (!CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".", "")))) {//判断红包金额格式是否正确
                            if (sendRedpacketInputmoney.getText().toString().contains("0.")) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            } else {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            // Only an amount above zero can enable the send button. Anything else
                            // keeps it grey with no tip.
                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {//红包金额>0
                                if (redPacketType == 1) {//拼手气红包
                                    // For a lucky packet the entered amount is the total, so it is
                                    // divided by the count to get the average per packet. For
                                    // example, 500 over 2 packets is 250, which is over 200 and
                                    // rejected. The count is known to be 1 to 100 here, so the
                                    // division never hits zero.
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f) > 200) {//拼手气红包中，单个红包金额不得大于200元
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f) < 0.01f) {//单个红包不得低于0.01元
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else {
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    }
                                    //普通红包
                                } else {
                                    // For a normal packet the entered amount is already per
                                    // packet, so it is compared to 200 directly. afterTextChanged
                                    // multiplies it by the count to get the total.
                                    if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 200) {//普通，单个红包金额不能大于200元
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    }
                                }
                            } else {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }
            } else {
                // A count that is neither empty, ".", nor numeric is treated like a missing count.
                // The count field turns red and the tip asks for a count.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketOvertip.setText("请选择红包个数");
                sendRedpacketOvertip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //红包个数为00时改为0
            if (sendRedpacketInputnum.getText().toString().equals("00")) {
                // setText fires this watcher again with "0", and that pass sets the total.
                // Returning here stops the rest of this pass from working on the old text.
                sendRedpacketInputnum.setText("0");
                return;
            }

            //红包个数包含0,去掉前面的0
            if (sendRedpacketInputnum.getText().toString().equals("01") ||
                    sendRedpacketInputnum.getText().toString().equals("02") ||
                    sendRedpacketInputnum.getText().toString().equals("03") ||
                    sendRedpacketInputnum.getText().toString().equals("04") ||
                    sendRedpacketInputnum.getText().toString().equals("05") ||
                    sendRedpacketInputnum.getText().toString().equals("06") ||
                    sendRedpacketInputnum.getText().toString().equals("07") ||
                    sendRedpacketInputnum.getText().toString().equals("08") ||
                    sendRedpacketInputnum.getText().toString().equals("09")) {

                // Only the exact strings "01" to "09" get here, so removing every "0" drops just
                // the leading zero. For example, "05" becomes "5". setText runs the watcher again
                // on the new text.
                sendRedpacketInputnum.setText(sendRedpacketInputnum.getText().toString().replace("0", ""));
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
            }

            //输入过程
            if (!sendRedpacketInputnum.getText().toString().equals("") && (!sendRedpacketInputnum.getText().toString().equals("0") && (!sendRedpacketInputnum.getText().toString().contains(".")))) {
                //普通
                if (redPacketType == 0) {
                    if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                        //红包金额>0
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                            //红包金额乘个数得出红包的总金额
                            String sendMoney = "" + new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).doubleValue();

                            // The string comes from a double, so the dot position decides the
                            // padding. One digit after the dot gets a "0" added, three or more are
                            // cut to two, and exactly two are kept as they are.
                            if (sendMoney.contains(".")) {
                                if (sendMoney.indexOf(".") == sendMoney.length() - 2) {
                                    sendRedpacketMoneynum.setText(sendMoney + "0");
                                } else {
                                    if (sendMoney.indexOf(".") != -1) {
                                        // More than two decimals are cut off, not rounded. For
                                        // example, 1.111 times 3 gives "3.333", which is shown as
                                        // "3.33".
                                        if (sendMoney.indexOf(".") < sendMoney.length() - 3) {
                                            sendRedpacketMoneynum.setText(sendMoney.substring(0, sendMoney.indexOf(".") + 3));
                                        } else {
                                            sendRedpacketMoneynum.setText(sendMoney);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(sendMoney);
                                    }
                                }
                            } else {
                                sendRedpacketMoneynum.setText(sendMoney + ".00");
                            }
                        } else {
                            // A total that is zero or below is shown as "0.00", not as the
                            // product.
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else {
                        sendRedpacketMoneynum.setText("0.00");
                    }
                } else {
                    if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                            if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                                // A lucky total with one decimal gets a trailing "0". For example,
                                // "8.5" becomes "8.50" and "8" becomes "8.00". Two or more
                                // decimals are shown as typed.
                                if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                                } else {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                                }
                            } else {
                                // A whole-number lucky amount gets ".00" added so the total always
                                // shows two decimals.
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else {
                        sendRedpacketMoneynum.setText("0.00");
                    }
                }
            } else {
                // With no usable count, a lucky packet still shows the entered amount, because
                // that amount is already the total. A normal packet shows "0.00", since there is
                // no count to multiply by.
                if (redPacketType == 1) {
                    if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                            if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                                if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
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
                } else {
                    sendRedpacketMoneynum.setText("0.00");
                }
            }
        }
    };
}
