package com.garmetra.saybox.activity.RedPacketActivity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import java.math.BigDecimal;

/**
 * Screen for sending red packets in a group. The watcher keeps the count between 1 and 100 and
 * each packet between 0.01 and 200. It colours the labels of the field at fault with #FE474C,
 * switches the send button between the gray and highlight images, and shows a tip.
 */
public class SendRedPacketFromGroupActivity extends BaseActivity {

    /**
     * With 1, the entered amount is the total shared over the count. With 0, it is the amount per
     * packet and the total is amount times count.
     */
    private  int redPacketType = 1;

    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;


    /**
     * The watcher reads both input fields directly rather than relying only on s, so the amount
     * field is checked again every time the count changes.
     */
    public TextWatcher inputNumTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            //数量不可为0 不超过 100个
            if(s.toString().equals(".")){
                // A lone '.' is not a valid count. Clearing it calls setText, which notifies this
                // field's TextWatchers again, this time with empty text.
                sendRedpacketInputnum.setText(s.toString().replace(".",""));
            }else if(s.toString().equals("")){
                // An empty count resets every label to the normal colours, grays the button and
                // hides the tip. No error is shown.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketOvertip.setVisibility(View.GONE);
            }else if (CommonUtils.isNumeric(s.toString())) {
                // Counts above 100 are rejected. The amount labels are reset to normal so that
                // only the count shows as the error.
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
                } else if (Integer.parseInt(s.toString()) == 0) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketOvertip.setText("请选择红包个数");
                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                } else {

                    //数量不为0 	金额为 		空
                    if(sendRedpacketInputmoney.getText().toString().equals("")){

                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }else if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") || sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0")
                            || sendRedpacketInputmoney.getText().toString().equals("0.00") || sendRedpacketInputmoney.getText().toString().equals(".")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {

                        // This runs when the amount fails isNumeric both as typed and with every
                        // '.' removed.
                        if (!CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) && !CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".",""))){
                            if(sendRedpacketInputmoney.getText().toString().contains("0.")){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            }else {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }


                        }
                        else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {

                            // For type 1, the send button is highlighted only when the average per
                            // packet is between 0.01 and 200 inclusive.
                            if (redPacketType == 1) {
                                // The count here is always 1 to 100, because 0 and values over 100
                                // are caught above, so the division cannot be by zero. With
                                // redPacketType 1 the amount is the total, so the limits apply to
                                // the average per packet: 300 over 2 gives 150 and passes, while
                                // 0.05 over 10 gives 0.005 and is rejected.
                                if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / 1.0f / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f)) > 200f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                } else if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / 1.0f / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f)) < 0.01f) {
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

                            } else {
                                // For any type other than 1, the entered amount is already the
                                // per-packet value (afterTextChanged multiplies it by the count),
                                // so it is checked against 200 directly and no lower bound is
                                // applied.
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 200) {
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
                            // The amount does not parse to a value above 0. The button stays gray
                            // and no tip is shown.
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    }
                }
            }else {
                // Any count that is not numeric is treated like 0.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketOvertip.setText("请选择红包个数");
                sendRedpacketOvertip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // A leading "00" collapses to "0". setText notifies this field's TextWatchers again
            // with the new text, so this pass returns instead of also computing the total.
            if(sendRedpacketInputnum.getText().toString().equals("00")){
                sendRedpacketInputnum.setText("0");
                return;
            }else if (sendRedpacketInputnum.getText().toString().equals("01") || sendRedpacketInputnum.getText().toString().equals("02") || sendRedpacketInputnum.getText().toString().equals("03") ||
                    sendRedpacketInputnum.getText().toString().equals("04") || sendRedpacketInputnum.getText().toString().equals("05") || sendRedpacketInputnum.getText().toString().equals("06") ||
                    sendRedpacketInputnum.getText().toString().equals("07") || sendRedpacketInputnum.getText().toString().equals("08") || sendRedpacketInputnum.getText().toString().equals("09")){
                // This only runs for the exact strings "01" to "09", so removing every '0' always
                // leaves one digit: "05" becomes "5". Values like "10" are never touched.
                sendRedpacketInputnum.setText(sendRedpacketInputnum.getText().toString().replace("0",""));
                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
            }
            // When there is no usable count, type 1 still shows the typed amount, because that
            // amount is the total. Every other type shows "0.00", since there is nothing to
            // multiply by.
            if (sendRedpacketInputnum.getText().toString().equals("") || sendRedpacketInputnum.getText().toString().equals("0") || sendRedpacketInputnum.getText().toString().contains(".")) {
                if (redPacketType == 1) {
                    if (sendRedpacketInputmoney.getText().toString().equals("")) {
                        // An empty amount always totals "0.00".
                        sendRedpacketMoneynum.setText("0.00");
                    }else {
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                            if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                                // One decimal digit is padded to two: "12.5" becomes "12.50".
                                // Other forms, such as "12." or "12.345", are shown as typed.
                                if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                                } else {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                                }
                            } else {
                                // A whole number gets two decimals: "12" becomes "12.00".
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    }
                } else {
                    sendRedpacketMoneynum.setText("0.00");
                }
            } else {
                // Only type 0 multiplies amount by count to get the total. Every other type,
                // including 1, shows the amount as typed.
                if(redPacketType == 0){
                    if(sendRedpacketInputmoney.getText().toString().equals("")){
                        // No amount means a total of "0.00", whatever the count.
                        sendRedpacketMoneynum.setText("0.00");
                    }else {
                        if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) > 0){
                            // BigDecimal keeps the multiplication exact before it is turned into a
                            // double string. For example, 0.5 times 3 gives "1.5", which is shown
                            // as "1.50".
                            BigDecimal bigDecimal = new BigDecimal(sendRedpacketInputmoney.getText().toString());
                            BigDecimal bigDecimal1 = bigDecimal.multiply(new BigDecimal(sendRedpacketInputnum.getText().toString()));
                            String moneyNum = bigDecimal1.doubleValue()+"";

                            if(moneyNum.contains(".")){

                                if(moneyNum.indexOf(".") == moneyNum.length() - 2){
                                    sendRedpacketMoneynum.setText(moneyNum+"0");
                                }else if (moneyNum.indexOf(".") == -1 || moneyNum.indexOf(".") < moneyNum.length() - 3){
                                    sendRedpacketMoneynum.setText(moneyNum.substring(0, moneyNum.indexOf(".") + 3));
                                }else {
                                    sendRedpacketMoneynum.setText(moneyNum);
                                }
                            }else {
                                sendRedpacketMoneynum.setText(moneyNum+".00");
                            }
                        }else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    }

                }else {
                    if (sendRedpacketInputmoney.getText().toString().equals("")) {
                        sendRedpacketMoneynum.setText("0.00");
                    }else {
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
                    }

                }
            }
        }
    };
}
