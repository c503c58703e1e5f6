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
 * Red packet form. The watcher below keeps the send button image, the label colours and the tip
 * text in step with the count and amount fields. "#FE474C" marks the field in error, and
 * "#ff2c2f36"/"#333333" are the normal colours.
 */
public class RedPakcetCommonFragment extends BaseCommonFragment {
      @BindView(R.id.send_redpacket_btn)
        ImageView sendRedpacketBtn;
        @BindView(R.id.send_redpacket_overtip)
        TextView sendRedpacketOvertip;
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

        /**
         * 1 means the typed amount is the total split across packets. Any other value means the
         * amount is per packet and only 0 multiplies it by the count for the displayed total.
         */
        private int redPacketType = 0;
        /**
         * Upper bound for the packet count in onTextChanged. While it is 0, every positive count
         * is rejected.
         */
        private int maxNum = 0;

            // Validates the packet count and amount inputs and updates the displayed total
            public TextWatcher inputNumTextWatch =  new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // onTextChanged treats s as the count text. The checks run in order and the first one
            // that fails sets the state and returns. The button is highlighted only when the count
            // is within 1..100 and not above maxNum, and the amount passes the limits for the
            // current type.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is cleared. setText runs this watcher again with the empty text, so
                // the return stops this pass from also running.
                if(s.toString().equals(".")){
                    sendRedpacketInputnum.setText(s.toString().replace(".", ""));
                    return;
                }
                // An empty count is not an error. All labels go back to their normal colours and
                // the tip is hidden, but the button stays gray.
                if(s.toString().equals("")){
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketOvertip.setVisibility(View.GONE);
                    return;
                }
                // Non-numeric count text gets the same tip as a zero count. Unlike the other
                // branches, this one does not return, but nothing follows the if/else.
                if(!CommonUtils.isNumeric(s.toString())){
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                    sendRedpacketOvertip.setText("请选择红包个数");
                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                }else{
                    // The 100 cap is checked before maxNum, so a count over 100 always shows the
                    // 100-packet tip even if it also exceeds maxNum.
                    if(Integer.parseInt(s.toString())>100){
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("一次最多可发100个红包");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A count of 0 is rejected with the same tip as non-numeric input.
                    if(Integer.parseInt(s.toString())==0){
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("请选择红包个数");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        return;
                    }
                    // With maxNum still 0, every positive count fails here.
                    if(Integer.parseInt(s.toString())> maxNum){
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("红包个数不可超过当前群聊人数");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The count is valid but there is no amount yet. Only the count's error
                    // colours are cleared, and the button stays gray.
                    if(sendRedpacketInputmoney.getText().toString().equals("")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                        return;
                    }
                    // Zero amounts and unfinished zero amounts ("0", "0.", "0.0", "0.00", ".")
                    // keep the button gray without showing an error tip.
                    if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") || sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0") || sendRedpacketInputmoney.getText().toString().equals("0.00") || sendRedpacketInputmoney.getText().toString().equals(".")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                        return;
                    }
                    // The second test strips the dots, so decimal amounts such as "1.5" still
                    // reach the float checks if the plain test rejects the dot.
                    if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) || CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".", ""))) {
                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                            if (redPacketType == 1) {
                                // In type 1 the typed amount is the total, so the per-packet share
                                // is amount / count. For example 500 over 2 packets gives 250,
                                // which is rejected.
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0f) > 200) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可超过200元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                }

                                // Lower bound on the share. For example 0.05 over 10 packets gives
                                // 0.005, which is below 0.01 and rejected.
                                if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (Integer.parseInt(sendRedpacketInputnum.getText().toString())*1.0f) < 0.01f) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    return;
                                }

                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            } else {
                                // In every other type the typed amount is itself the single-packet
                                // amount, so it is compared with 200 directly.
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
                                    return;
                                }
                                // The gray image set here is replaced by the highlight two lines
                                // below, so this path ends highlighted.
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
                        } else {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else if (sendRedpacketInputmoney.getText().toString().contains("0.")) {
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
                    // Every path in the numeric branch ends here or earlier, so onTextChanged
                    // never falls through.
                    return;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "00" collapses to "0". setText fires the watcher again, so this pass stops.
                if(sendRedpacketInputnum.getText().toString().equals("00")){
                    sendRedpacketInputnum.setText("0");
                    return;
                }
                // A single leading zero before 1–9 is dropped, for example "05" becomes "5".
                // Because the second digit is never 0, replace removes only that leading zero.
                if(sendRedpacketInputnum.getText().toString().equals("01")||sendRedpacketInputnum.getText().toString().equals("02")||sendRedpacketInputnum.getText().toString().equals("03")||sendRedpacketInputnum.getText().toString().equals("04")||sendRedpacketInputnum.getText().toString().equals("05")||sendRedpacketInputnum.getText().toString().equals("06")||sendRedpacketInputnum.getText().toString().equals("07")||sendRedpacketInputnum.getText().toString().equals("08")||sendRedpacketInputnum.getText().toString().equals("09")){
                    sendRedpacketInputnum.setText(sendRedpacketInputnum.getText().toString().replace("0",""));
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                }
                // An empty, zero or dotted count has no valid total. Type 1 still shows the typed
                // amount as the total, because it does not depend on the count. Other types show
                // "0.00".
                if (sendRedpacketInputnum.getText().toString().equals("") || sendRedpacketInputnum.getText().toString().equals("0") || sendRedpacketInputnum.getText().toString().contains(".")) {
                    if(redPacketType ==1) {
                        if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                                if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                                    // One digit after the dot is padded to two, for example "1.5"
                                    // becomes "1.50". Other dotted forms are shown as typed.
                                    if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                                    } else {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                                    }
                                } else {
                                    // A whole amount gets two decimals, for example "12" becomes
                                    // "12.00".
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    }else{
                        sendRedpacketMoneynum.setText("0.00");
                    }
                } else {
                    // In type 0 the typed amount is per packet, so the total is the amount times
                    // the count. Every other type shows the typed amount as the total.
                    if(redPacketType ==0){
                        if (!sendRedpacketInputmoney.getText().toString().equals("")) {
                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > 0) {
                                // BigDecimal multiplies the typed per-packet amount by the count
                                // exactly, and the result is then printed as a double. For example
                                // 0.35 × 3 gives "1.05", and 2.5 × 2 gives "5.0", which becomes
                                // "5.00".
                                String moneynum = "" + new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).doubleValue();
                                if (moneynum.contains(".")) {
                                    if (moneynum.indexOf(".") == moneynum.length() - 2) {
                                        sendRedpacketMoneynum.setText(moneynum + "0");
                                    } else if (moneynum.indexOf(".") != -1 && moneynum.indexOf(".") < moneynum.length() - 3) {
                                        // More than two decimals are cut off, not rounded. For
                                        // example "3.999" is shown as "3.99".
                                        sendRedpacketMoneynum.setText(moneynum.substring(0, moneynum.indexOf(".") + 3));
                                    } else {
                                        sendRedpacketMoneynum.setText(moneynum);
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText(moneynum + ".00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    }else{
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
                    }
                }
            }
        };

}
