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
 * Screen for sending a red packet in a group. As the amount is typed it checks the amount and the
 * count, switches the send button between the gray and highlight images, shows at most one limit
 * message in the overtip view, and writes the resulting total into the money-number view.
 */
public class SendRedPacketFromGroupActivity extends BaseActivity {
    /**
     * 1 means the amount field holds the total to split across the packets. 0 means it holds the
     * value of each packet, and the total is amount times count. Both the limit checks and the
     * total shown branch on this value.
     */
    private int redPacketType = 1;
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;
    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    /**
     * Shows the total to be paid. Only afterTextChanged writes it, always as a string built from
     * the amount field and, in type 0, the count field.
     */
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;

    /**
     * 功能：输入金额监听
     */
    public TextWatcher inputMoneyTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Runs on every change of the amount text. The amount text picks one branch first: three
        // decimals, too many whole digits, zero-like, "00", a bare ".", or a regular value. The
        // count field then decides the rest. "#FE474C" marks the row that breaks a limit, always
        // together with an overtip message. "#ff2c2f36" and "#333333" are the normal states.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // A dot at length minus 4 means three digits follow it, one more than an amount may
            // have.
            if (charSequence.toString().contains(".")
                    && charSequence.toString().indexOf(".") == charSequence.toString().length() - 4) {
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                // The last character is dropped, so "12.345" becomes "12.34". Everything below
                // still reads charSequence, the text before trimming, not the new field content.
                sendRedpacketInputmoney.setText(charSequence.toString().substring(0, charSequence.toString().length() - 1));
                if (sendRedpacketInputnum.getText().toString().equals("")) {
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketOvertip.setVisibility(View.GONE);
                } else {
                    if (CommonUtils.isNumeric(charSequence.toString())) {
                        if (Integer.parseInt(charSequence.toString()) > 100) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("一次最多可发100个红包");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }

                }

            } else {
                if (!charSequence.toString().contains(".")) {
                    // Amounts without a dot are capped at seven digits: "12345678" is cut to
                    // "1234567".
                    if (charSequence.toString().length() > 7) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText(charSequence.toString().substring(0, 7));

                    }
                }
            }
            // A zero-like amount keeps the send button gray. The count is still checked, so a
            // count above 100 shows its own message.
            if (charSequence.toString().equals("") || charSequence.toString().equals("0") ||
                    charSequence.toString().equals("0.") || charSequence.toString().equals("0.0")
                    || charSequence.toString().equals("0.00")) {
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                if (sendRedpacketInputnum.getText().toString().equals("")) {
                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketOvertip.setVisibility(View.GONE);
                } else {
                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                        // Only the count row turns to the warning color here. The amount row was
                        // just reset above.
                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("一次最多可发100个红包");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) <= 0) {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }
            } else {
                // "00" collapses to a single "0", and the button stays gray.
                if (charSequence.toString().equals("00")) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText("0");
                    if (sendRedpacketInputnum.getText().toString().equals("")) {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {
                        if (CommonUtils.isNumeric(charSequence.toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) <= 0) {
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                } else {
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // A bare "." is rewritten as "0.", so the amount gets a leading digit before
                    // any decimals.
                    if (charSequence.toString().equals(".")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText("0.");
                        if (sendRedpacketInputnum.getText().toString().equals("")) {
                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                } else {
                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) <= 0) {
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    } else {
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // In type 0 the typed amount is the value of one packet. It is compared
                        // with 200 directly, before the count is looked at. Above 200, the amount
                        // row takes the warning color and the count is not examined.
                        if (redPacketType == 0) {
                            if (StringConvertUtil.convertToFloat(charSequence.toString(), 0f) > 200f) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                // With no count entered in type 0, every row is reset to the
                                // normal color and the button stays gray without a message.
                                if (sendRedpacketInputnum.getText().toString().equals("")) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                } else {
                                    if (!CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    } else {
                                        // A count of zero or below keeps the button gray without
                                        // any message. The checks above 100 come only after this.
                                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) <= 0) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketOvertip.setVisibility(View.GONE);
                                        } else {
                                            // A count above 100 colors only the count row. The
                                            // amount row keeps its normal colors, since the amount
                                            // already passed the 200 check.
                                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                            } else {
                                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                                } else {
                                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    // This is the only outcome in type 0 that highlights
                                                    // the send button. It needs an amount that is not
                                                    // zero-like and at most 200, and a numeric count
                                                    // between 1 and 100.
                                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));

                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        } else {
                            // In type 1 the button stays gray and no message appears while the
                            // count is empty, not numeric, or not above zero.
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // A count above zero is required before any per-packet average
                                    // is computed from it.
                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 0) {
                                        // The average check below runs only when the amount passes
                                        // isNumeric, either as typed or with its dots removed.
                                        // When it passes neither, only the count limits decide the
                                        // button, and the amount row keeps its normal colors.
                                        if (!CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) && !CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".", ""))) {
                                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                            } else {
                                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                    // Asks the user to choose a packet count and marks
                                                    // the count row.
                                                    sendRedpacketOvertip.setText("请选择红包个数");
                                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                                } else {
                                                    // In type 1 this highlight happens only when the
                                                    // amount fails the isNumeric checks and the count is
                                                    // between 1 and 100.
                                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                }
                                            }
                                        } else {
                                            // In type 1 the typed amount is a total, so the
                                            // per-packet average is total divided by count, and it
                                            // must stay between 0.01 and 200. For example, 500
                                            // over 2 packets gives 250 and shows the 200 message.
                                            // 0.01 over 2 gives 0.005 and shows the 0.01 message.
                                            // 300 over 3 gives 100 and passes. The count is
                                            // already known to be above zero here, so the division
                                            // never divides by zero.
                                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1f)
                                                    > 200f) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                            } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1f) < 0.01f) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                            } else {
                                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                // The amount passed both average checks, so its row
                                                // is reset before the count limit is applied.
                                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                                    sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                                } else {
                                                    if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                                    } else {
                                                        // In type 1 this highlight needs a per-packet
                                                        // average between 0.01 and 200 and a count from 1 to
                                                        // 100.
                                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    }
                                } else {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                }
                            }

                        }
                    }

                }

            }
        }

        // Rebuilds the total text after each amount change. Whole, trailing-dot and one-decimal
        // amounts are padded to two decimals. In type 0 the total is amount times count, and it
        // falls back to "0.00" when the count is empty or not numeric.
        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text, a bare ".", and the zero spellings "0", "0.", "0.0" and "0.00" skip all
            // parsing and show a total of 0.00.
            if (!sendRedpacketInputmoney.getText().toString().equals("") && !sendRedpacketInputmoney.getText().toString().equals("0") &&
                    !sendRedpacketInputmoney.getText().toString().equals("0.") && !sendRedpacketInputmoney.getText().toString().equals("0.0")
                    && !sendRedpacketInputmoney.getText().toString().equals("0.00")
                    && !sendRedpacketInputmoney.getText().toString().equals(".")) {
                if (sendRedpacketInputmoney.getText().toString().equals("01") || sendRedpacketInputmoney.getText().toString().equals("02") ||
                        sendRedpacketInputmoney.getText().toString().equals("03") || sendRedpacketInputmoney.getText().toString().equals("04") ||
                        sendRedpacketInputmoney.getText().toString().equals("05") || sendRedpacketInputmoney.getText().toString().equals("06") ||
                        sendRedpacketInputmoney.getText().toString().equals("07") || sendRedpacketInputmoney.getText().toString().equals("08") ||
                        sendRedpacketInputmoney.getText().toString().equals("09")) {
                    // Only the two-character strings "01" to "09" reach here, and each holds a
                    // single zero. Removing every "0" therefore drops just the leading one: "05"
                    // becomes "5". "00" is not in the list because onTextChanged already turns it
                    // into "0".
                    sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace("0", ""));
                }
                // A dot-free amount is a whole number, so a type 1 total just gets ".00" appended.
                if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                    if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                        if (redPacketType == 0) {
                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // For type 0 the total is amount times count. It is multiplied
                                    // as BigDecimal and then printed as a double. "3" times "4"
                                    // gives 12.0, printed "12.0". The dot then sits one before the
                                    // end, so "0" is appended to give "12.00".
                                    String m = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).doubleValue() + "";
                                    if (m.contains(".")) {
                                        if (m.indexOf(".") == m.length() - 2) {
                                            sendRedpacketMoneynum.setText(m + "0");
                                        } else {
                                            // A product with more than two decimals is cut, not
                                            // rounded: "12.345" is shown as "12.34".
                                            if (m.indexOf(".") == -1 || m.indexOf(".") >= m.length() - 3) {
                                                sendRedpacketMoneynum.setText(m);
                                            } else {
                                                sendRedpacketMoneynum.setText(m.substring(0, m.indexOf(".") + 3));
                                            }
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(m + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }

                        } else {
                            // In type 1 a whole amount is the total itself: "50" shows "50.00".
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                        }
                    } else {
                        sendRedpacketMoneynum.setText("0.00");
                    }
                } else {
                    // The dot is the last character, as in "50.".
                    if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 1) {
                        if (redPacketType == 1) {
                            // The dot is dropped and ".00" is appended: "50." shows "50.00".
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString().replace(".", "") + ".00");
                        } else {
                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    String m = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(sendRedpacketInputnum.getText().toString())).doubleValue() + "";
                                    if (m.contains(".")) {

                                        if (m.indexOf(".") == m.length() - 2) {
                                            sendRedpacketMoneynum.setText(m + "0");
                                        } else {
                                            if (m.indexOf(".") == -1 || m.indexOf(".") >= m.length() - 3) {
                                                sendRedpacketMoneynum.setText(m);
                                            } else {
                                                sendRedpacketMoneynum.setText(m.substring(0, m.indexOf(".") + 3));
                                            }
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(m + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }
                        }
                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                        if (redPacketType == 1) {
                            // One trailing zero completes two decimals: "12.5" shows "12.50".
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                        } else {
                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // With one decimal typed, the type 0 total is a float product
                                    // instead of BigDecimal, and it is not cut to two decimals.
                                    // 12.5 times 3 gives 37.5, shown as "37.50".
                                    String m = StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) * Integer.parseInt(sendRedpacketInputnum.getText().toString()) + "";
                                    if (m.contains(".")) {

                                        if (m.indexOf(".") == m.length() - 2) {
                                            sendRedpacketMoneynum.setText(m + "0");
                                        } else {
                                            sendRedpacketMoneynum.setText(m);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(m + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            } else {
                                sendRedpacketMoneynum.setText("0.00");
                            }

                        }
                    } else {
                        // Two decimals remain, since onTextChanged trims a third. In type 1 the
                        // amount is shown as typed, for example "12.34".
                        if (redPacketType == 1) {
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
                            if (!sendRedpacketInputnum.getText().toString().equals("")) {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // Same float product as the one-decimal case. Here the amount
                                    // already has two decimals, so the printed product is shown as
                                    // it comes, padded only when a single decimal follows the dot.
                                    String m = StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0f) * Integer.parseInt(sendRedpacketInputnum.getText().toString()) + "";
                                    if (m.contains(".")) {
                                        if (m.indexOf(".") == m.length() - 2) {
                                            sendRedpacketMoneynum.setText(m + "0");
                                        } else {
                                            sendRedpacketMoneynum.setText(m);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(m + ".00");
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
            } else {
                // Any zero-like or empty amount resets the total to "0.00".
                sendRedpacketMoneynum.setText("0.00");
            }
        }
    };
}
