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
import java.util.ArrayList;
import java.util.List;

/**
 * Form for a red packet with an amount field and a count field. The watcher below keeps the send
 * button image, field colours, warning tip and displayed total in step with the amount text.
 */
public class RedPakcetCommonFragment extends BaseCommonFragment {
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;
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
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;

    /**
     * 0 means the amount typed is per packet, so the total is amount × count. Any other value
     * means the amount is a total split across recipients, and each share is checked against the
     * limits.
     */
    private int redPacketType = 0;
    /**
     * When 1, the number of recipients is userIds.size() and the count field is not consulted in
     * onTextChanged.
     */
    private int isToTarget = 0; //0 不是 1 是
    /**
     * Its size divides the amount for the per-share check when isToTarget is 1. An empty list
     * always leaves the button gray.
     */
    private List<String> userIds = new ArrayList<>();

    // Validates the money input, trims it to two decimals and updates colours, tip and total
    public TextWatcher inputMoneyTextWatch = new TextWatcher() {

        // Runs on every edit. It first normalises the text (trims extra decimals or digits,
        // rewrites "00" and "."), then sets colours, tip and button. Calling setText on the money
        // field fires its text watchers again, so a trim is followed by a pass over the shortened
        // text, while the rest of this pass still reads the old s.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recipients come from userIds. The first block trims, the second block decides the
            // button state.
            if (isToTarget == 1) {
                // The dot sitting four from the end means exactly three decimals, and the last one
                // is dropped: "1.234" has the dot at 1, length 5, so it becomes "1.23". Only one
                // extra digit is removed per pass.
                if (s.toString().contains(".") && s.toString().indexOf(".") == s.toString().length() - 4) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText(s.toString().substring(0, s.toString().length() - 1));
                } else if (!s.toString().contains(".") && s.toString().length() > 7) {
                    // With no dot the text is capped at seven characters, e.g. "12345678" becomes
                    // "1234567".
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText(s.toString().substring(0, 7));

                }

                // Empty or zero-valued text cannot be sent, so the button goes gray with neutral
                // colours.
                if (s.toString().equals("") || s.toString().equals("0") || s.toString().equals("0.") || s.toString().equals("0.0") || s.toString().equals("0.00")) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                } else if (s.toString().equals("00")) {
                    // A second leading zero is collapsed back to "0".
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText("0");
                } else if (s.toString().equals(".")) {
                    // A lone dot is given a leading zero, becoming "0.".
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText("0.");
                } else if (redPacketType == 0) {

                    // With type 0 the amount is per packet and may not exceed 200: "200" passes,
                    // "200.01" shows the tip.
                    if (StringConvertUtil.convertToFloat(s.toString(), 0) > 200) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                    } else {
                        // Even a valid amount leaves the button gray until at least one recipient
                        // is in userIds.
                        if (userIds.size() == 0) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {

                            // Amount in range and recipients present: neutral colours, highlighted
                            // button, tip hidden.
                            sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // Checked before the division below, so the divisor is never zero.
                    if (userIds.size() == 0) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (userIds.size() * 1.0f) > 200) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                    } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) / (userIds.size() * 1.0f) < 0.01f) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                    } else {
                        // Share within 0.01 to 200 inclusive: the button is highlighted.
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }

                }

            } else {

                // The count comes from the count field here. The same three-decimal trim applies
                // as in the recipient branch.
                if (s.toString().contains(".") && s.toString().indexOf(".") == s.toString().length() - 4) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText(s.toString().substring(0, s.toString().length() - 1));

                    if (!sendRedpacketInputnum.getText().toString().equals("")) {
                        if (CommonUtils.isNumeric(s.toString())) {
                            if (Integer.parseInt(s.toString()) > 100) {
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
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                } else if (!s.toString().contains(".") && s.toString().length() > 7) {
                    // Same seven-character cap on amounts without a dot.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText(s.toString().substring(0, 7));

                }

                // Zero-valued or empty text keeps the button gray, as in the recipient branch.
                if (s.toString().equals("") || s.toString().equals("0") || s.toString().equals("0.") || s.toString().equals("0.0") || s.toString().equals("0.00")) {
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                } else if (s.toString().equals("00")) {
                    // "00" is rewritten to "0" and the count field colours are refreshed.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText("0");
                    if (!sendRedpacketInputnum.getText().toString().equals("")) {
                        if (CommonUtils.isNumeric(s.toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 0) {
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
                } else if (s.toString().equals(".")) {
                    // A lone dot becomes "0.". The count field is still checked against its 100
                    // limit.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setText("0.");
                    // Only a non-empty, numeric count is parsed, so parseInt is not reached with
                    // empty text.
                    if (!sendRedpacketInputnum.getText().toString().equals("")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                            // At most 100 packets per send: 101 turns the count red and shows the
                            // tip.
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 0) {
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
                } else if (redPacketType == 0) {
                    // Per-packet amount over 200 takes precedence over any count error.
                    if (StringConvertUtil.convertToFloat(s.toString(), 0) > 200) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                    } else {
                        // No count yet: every colour is neutral and the button stays gray.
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
                            // A count that is not numeric is treated like an empty one (see the
                            // else branch below).
                            if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 0) {
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));

                                    // The amount is fine here, so only the count fields turn red
                                    // when the count is over 100.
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
                                    } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));

                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    } else {
                                        // Amount at most 200 and count 1 to 100: the button is
                                        // highlighted.
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                    }

                                } else {
                                    // A count that does not parse above zero keeps the button gray
                                    // with neutral colours.
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                }

                            } else {
                                // Non-numeric count: gray button, neutral colours, tip hidden.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }

                        }
                    }
                } else {
                    // The amount is a total split over the count. With no count yet the button
                    // stays gray.
                    if (sendRedpacketInputnum.getText().toString().equals("")) {
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    } else {
                        if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 0) {
                                // If the amount is neither numeric as typed nor with its dot
                                // removed, the share check is skipped and only the count rules
                                // decide.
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
                                    } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("请选择红包个数");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                        sendRedpacketOvertip.setVisibility(View.GONE);
                                        sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                        sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                    }
                                } else {
                                    // The share is total divided by count. The count is already
                                    // known to be above zero, so the division is safe. Examples:
                                    // 300 among 2 is 150 (ok), 300 among 1 is 300 (too high), 0.05
                                    // among 10 is 0.005 (too low).
                                    float value = StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0);
                                    if ((value / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f)) > 200.0f) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                        sendRedpacketOvertip.setText("单个红包不可超过200元");
                                        sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                    } else if ((value / (Integer.parseInt(sendRedpacketInputnum.getText().toString()) * 1.0f)) < 0.01f) {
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
                                        // The count limit is only checked once the share is in
                                        // range, so a share error hides a count error. 1 among 101
                                        // gives about 0.0099 and shows the 0.01 tip, not the 100
                                        // tip.
                                        if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) > 100) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#FE474C"));
                                            sendRedpacketOvertip.setText("一次最多可发100个红包");
                                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                                        } else if (Integer.parseInt(sendRedpacketInputnum.getText().toString()) == 0) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketOvertip.setVisibility(View.GONE);
                                        } else {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                            sendRedpacketOvertip.setVisibility(View.GONE);
                                            sendRedpacketNumtitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum.setTextColor(Color.parseColor("#333333"));
                                            sendRedpacketInputnumend.setTextColor(Color.parseColor("#ff2c2f36"));
                                        }
                                    }

                                }
                            } else {
                                // A count of zero or below keeps the button gray, without a tip.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }

                        } else {
                            // A count that is not numeric keeps the button gray, without a tip.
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

        // Fills sendRedpacketMoneynum with the total to two decimals. It reads the field rather
        // than s, so it sees any text replaced by setText during onTextChanged.
        @Override
        public void afterTextChanged(Editable s) {
            if (isToTarget == 1) {
                // Empty, zero-valued or lone-dot text shows "0.00".
                if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") || sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0") || sendRedpacketInputmoney.getText().toString().equals("0.00") || sendRedpacketInputmoney.getText().toString().equals(".")) {
                    sendRedpacketMoneynum.setText("0.00");
                } else {
                    // A single digit with a leading zero loses the zero, e.g. "05" becomes "5".
                    // replace removes every "0", but these two-character values hold only the
                    // leading one. setText runs the watcher again on the new text.
                    if (sendRedpacketInputmoney.getText().toString().equals("01") || sendRedpacketInputmoney.getText().toString().equals("02") || sendRedpacketInputmoney.getText().toString().equals("03") || sendRedpacketInputmoney.getText().toString().equals("04") || sendRedpacketInputmoney.getText().toString().equals("05") || sendRedpacketInputmoney.getText().toString().equals("06") || sendRedpacketInputmoney.getText().toString().equals("07") || sendRedpacketInputmoney.getText().toString().equals("08") || sendRedpacketInputmoney.getText().toString().equals("09")) {
                        sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace("0", ""));
                    }

                    // Whole-number amount, no dot.
                    if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                            // With type 0 the total is per-packet amount × count. With no count,
                            // or a non-numeric one, "0.00" is shown.
                            if (redPacketType == 0) {
                                if (sendRedpacketInputnum.getText().toString().equals("")) {
                                    sendRedpacketMoneynum.setText("0.00");
                                } else {
                                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                        // BigDecimal multiplies the two texts exactly, and the
                                        // result is then printed through double. For example, 5 ×
                                        // 3 prints as "15.0".
                                        BigDecimal bg1 = new BigDecimal(sendRedpacketInputmoney.getText().toString());
                                        BigDecimal bg2 = new BigDecimal(sendRedpacketInputnum.getText().toString());
                                        String num = bg1.multiply(bg2).doubleValue() + "";
                                        if (num.contains(".")) {
                                            // One decimal digit is padded to two, so "15.0"
                                            // becomes "15.00".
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

                                }
                            } else {
                                // For other types the total is the typed amount itself, e.g. "12"
                                // shows "12.00".
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                            }

                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 1) {
                        // A trailing dot shows as a whole amount: "12." becomes "12.00".
                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString().replace(".", "") + ".00");
                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                        // One decimal is padded: "1.5" becomes "1.50".
                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                    } else {
                        // Two decimals (three are trimmed in onTextChanged) are shown as typed,
                        // e.g. "1.25".
                        if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                            if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                            } else {
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                            }
                        } else {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                        }
                    }

                }
            } else {
                // Same display rules for the count-field branch. Type 0 multiplies by the count
                // field, other types show the amount.
                if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") || sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0") || sendRedpacketInputmoney.getText().toString().equals("0.00") || sendRedpacketInputmoney.getText().toString().equals(".")) {
                    sendRedpacketMoneynum.setText("0.00");
                } else {
                    if (sendRedpacketInputmoney.getText().toString().equals("01") || sendRedpacketInputmoney.getText().toString().equals("02") || sendRedpacketInputmoney.getText().toString().equals("03") || sendRedpacketInputmoney.getText().toString().equals("04") || sendRedpacketInputmoney.getText().toString().equals("05") || sendRedpacketInputmoney.getText().toString().equals("06") || sendRedpacketInputmoney.getText().toString().equals("07") || sendRedpacketInputmoney.getText().toString().equals("08") || sendRedpacketInputmoney.getText().toString().equals("09")) {
                        sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace("0", ""));
                    }

                    if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString())) {
                            // Per-packet amount × count, formatted as in the recipient branch: 5 ×
                            // 3 shows "15.00".
                            if (redPacketType == 0) {
                                if (sendRedpacketInputnum.getText().toString().equals("")) {
                                    sendRedpacketMoneynum.setText("0.00");
                                } else {
                                    if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                        BigDecimal bg1 = new BigDecimal(sendRedpacketInputmoney.getText().toString());
                                        BigDecimal bg2 = new BigDecimal(sendRedpacketInputnum.getText().toString());
                                        String num = bg1.multiply(bg2).doubleValue() + "";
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

                                }
                            } else {
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                            }

                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 1) {
                        // Trailing dot. Type 1 shows the amount as a whole number. Otherwise
                        // BigDecimal accepts "12.", so "12." × 3 prints "36.0" and is shown as
                        // "36.00".
                        if (redPacketType == 1) {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString().replace(".", "") + ".00");
                        } else {
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketMoneynum.setText("0.00");
                            } else {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // Product taken exactly in BigDecimal, then printed through
                                    // double as above.
                                    BigDecimal bg1 = new BigDecimal(sendRedpacketInputmoney.getText().toString());
                                    BigDecimal bg2 = new BigDecimal(sendRedpacketInputnum.getText().toString());
                                    String num = bg1.multiply(bg2).doubleValue() + "";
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

                            }
                        }

                    } else if (sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                        // One decimal. Type 1 pads "1.5" to "1.50". Otherwise the total is the
                        // amount × count.
                        if (redPacketType == 1) {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                        } else {
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketMoneynum.setText("0.00");
                            } else {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    // The product is a float printed by Float.toString. Only a
                                    // single decimal digit is padded, e.g. 1.5 × 4 gives "6.0",
                                    // shown as "6.00", and any other form is shown as printed.
                                    float value = StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) * Integer.parseInt(sendRedpacketInputnum.getText().toString());
                                    String num = value + "";
                                    if (num.contains(".")) {
                                        if (num.indexOf(".") == num.length() - 2) {
                                            sendRedpacketMoneynum.setText(num + "0");
                                        } else {
                                            sendRedpacketMoneynum.setText(num);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(num + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }

                            }
                        }
                    } else {
                        // Two decimals. Type 1 shows the amount as typed. Other types multiply by
                        // the count as in the one-decimal case.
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
                            // No count yet: the total shows "0.00".
                            if (sendRedpacketInputnum.getText().toString().equals("")) {
                                sendRedpacketMoneynum.setText("0.00");
                            } else {
                                if (CommonUtils.isNumeric(sendRedpacketInputnum.getText().toString())) {
                                    float value = StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) * Integer.parseInt(sendRedpacketInputnum.getText().toString());
                                    String num = value + "";
                                    if (num.contains(".")) {
                                        if (num.indexOf(".") == num.length() - 2) {
                                            sendRedpacketMoneynum.setText(num + "0");
                                        } else {
                                            sendRedpacketMoneynum.setText(num);
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText(num + ".00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }

                            }
                        }
                    }

                }
            }

        }

        // Nothing is recorded before an edit. All handling happens in onTextChanged and
        // afterTextChanged.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    };
}
