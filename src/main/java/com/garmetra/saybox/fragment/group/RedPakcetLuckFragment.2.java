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
 * Form for sending a red packet, targeted or to all members, normal or lucky. All of the form's
 * state changes are made by the amount watcher below.
 */
public class RedPakcetLuckFragment extends BaseCommonFragment {

    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_inputnumend)
    TextView sendRedpacketInputnumend;
    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    @BindView(R.id.send_redpacket_numtitle)
    TextView sendRedpacketNumtitle;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;

    /**
     * Read on every edit: with 0 the typed amount is the value of each packet, and with 1 it is
     * the total to be split.
     */
    private int redPacketType = 1;// 0,普通红包；1，拼手气红包

    /**
     * Chooses which validation tree runs and where the packet count comes from.
     */
    private int isToTarget = 0;// 0,发送所有人红包；1，定向红包

    /**
     * In targeted mode its size is the packet count. While it is empty the send button stays grey
     * even for a valid amount.
     */
    private List<String> userIds = new ArrayList<>();// 接收者的userIds

    /**
     * Watcher for the amount field. onTextChanged checks the amount and may rewrite it. It then
     * sets the send button image, the warning colour #FE474C on the fields at fault, and the tip
     * line. afterTextChanged only fills sendRedpacketMoneynum with the total, and may rewrite "01"
     * to "09". Both read redPacketType, isToTarget and userIds on every call, so a change to those
     * fields shows only after the next edit.
     */
    public TextWatcher inputMoneyTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isToTarget == 1) {// 向特定人发送红包
                if (s.toString().contains(".")) {
                    // Matches only when exactly three characters follow the first point, one past
                    // the two-decimal limit. For "12.345" the point is at index 2, which is length
                    // 6 minus 4, so the text is cut to "12.34".
                    if (s.toString().indexOf(".") == s.toString()
                            .length() - 4) {// 超过两位小数，不可继续输入
                        // Throughout, #ff2c2f36 is the normal label colour, #333333 the normal
                        // input colour, and #FE474C marks the field at fault. A branch that sets
                        // no tip leaves the previous tip showing.
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        // Dropping the last character leaves two decimals. setText on the money
                        // field runs that field's text watchers again, this one too if it is
                        // attached there. So the shortened text passes through every check below
                        // in a nested call, and this outer call then goes on with its own s.
                        String saveString = s.toString().substring(0,
                                s.toString().length() - 1);
                        sendRedpacketInputmoney.setText(saveString);
                    }
                } else {
                    // Without a point the text is capped at seven characters, so "12345678" is cut
                    // to "1234567". The setText re-runs the checks on the shorter text.
                    if (s.toString().length() > 7) {// 小数点之前最多7位
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        String saveString = s.toString().substring(0, 7);
                        sendRedpacketInputmoney.setText(saveString);
                    }
                }
                // The empty text and the zero forms "0", "0.", "0.0" and "0.00" mean no amount.
                // They fall to the final else, which greys the button but leaves the tip as it
                // was.
                if (!s.toString().equals("") && !s.toString().equals("0")
                        && !s.toString().equals("0.")
                        && !s.toString().equals("0.0")
                        && !s.toString().equals("0.00")) {
                    // Rewritten to "0", which the nested call treats as a zero form.
                    if (s.toString().equals("00")) {// 当总金额为整数位，前两个数都为0时，把0删除
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText("0");
                    } else if (s.toString().equals(".")) {// 当总金额为.时，前面加0
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText("0.");
                    } else if (redPacketType == 0) {// 普通红包
                        if (StringConvertUtil.convertToFloat(s.toString(), 0.0f) > 200) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可超过200元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {// 各种正常输入
                            // Targeted mode with no receivers: the colours are reset, the tip is
                            // hidden and the button stays grey. This tree has no 100-packet cap.
                            if (userIds.size() == 0) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Same receiver check for lucky packets, done before any division by
                        // userIds.size().
                        if (userIds.size() == 0) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            // Lucky packet in targeted mode: the typed amount is the total, split
                            // across userIds.size() receivers. The list is non-empty in this
                            // branch, so the division never has a zero divisor. For example, 300
                            // over 2 receivers is 150 each and passes, while 450 over 2 is 225 and
                            // is rejected.
                            if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText()
                                    .toString(), 0.0f) / (userIds.size() * 1.0f) > 200) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText()
                                    .toString(), 0.0f) / (userIds.size() * 1.0f) < 0.01f) {// 小于0.01元，不可发
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可低于0.01元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Zero or empty amount: the button is grey, the amount fields get normal
                    // colours and the tip is not touched.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color
                            .parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color
                            .parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color
                            .parseColor("#ff2c2f36"));
                }
            } else {// 向所有人发送红包
                // All-member mode: the count comes from sendRedpacketInputnum and may be empty or
                // not a number.
                if (s.toString().contains(".")) {
                    if (s.toString().indexOf(".") == s.toString()
                            .length() - 4) {// 超过两位小数，不可继续输入
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        String saveString = s.toString().substring(0,
                                s.toString().length() - 1);
                        // Same nested re-check as in targeted mode, on the text cut to two
                        // decimals.
                        sendRedpacketInputmoney.setText(saveString);
                        // After the trim, the count field's colours and its 100-packet tip are
                        // refreshed, so they stay in step while the amount is corrected.
                        if (!sendRedpacketInputnum.getText().toString()
                                .equals("")) {
                            if (CommonUtils.isNumeric(s.toString())) {
                                if (Integer.parseInt(s.toString()) > 100) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnumend.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                    sendRedpacketOvertip
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend
                                            .setTextColor(Color
                                                    .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (s.toString().length() > 7) {// 小数点之前最多7位
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        // Seven-character cap as in targeted mode. Unlike the decimal trim, this
                        // branch does not refresh the count field.
                        String saveString = s.toString().substring(0, 7);
                        sendRedpacketInputmoney.setText(saveString);
                    }
                }
                if (!s.toString().equals("") && !s.toString().equals("0")
                        && !s.toString().equals("0.")
                        && !s.toString().equals("0.0")
                        && !s.toString().equals("0.00")) {
                    if (s.toString().equals("00")) {// 当总金额为整数位，前两个数都为0时，把0删除
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText("0");
                        // Even while "00" is being rewritten, the count field is checked so an
                        // over-100 count keeps its warning.
                        if (!sendRedpacketInputnum.getText().toString()
                                .equals("")) {
                            if (CommonUtils.isNumeric(s.toString())) {
                                if (Integer.parseInt(sendRedpacketInputnum
                                        .getText().toString()) > 100) {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnumend.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                    sendRedpacketOvertip
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    if (Integer.parseInt(sendRedpacketInputnum
                                            .getText().toString()) > 0) {
                                        sendRedpacketNumtitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    } else {
                                        sendRedpacketNumtitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else if (s.toString().equals(".")) {// 当总金额为.时，前面加0
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketMoneytitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color
                                .parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setText("0.");
                        // Same refresh of the count field while "." is rewritten to "0.".
                        if (!sendRedpacketInputnum.getText().toString()
                                .equals("")) {
                            if (CommonUtils.isNumeric(sendRedpacketInputnum
                                    .getText().toString())) {
                                if (Integer.parseInt(sendRedpacketInputnum
                                        .getText().toString()) > 100) {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketInputnumend.setTextColor(Color
                                            .parseColor("#FE474C"));
                                    sendRedpacketOvertip.setText("一次最多可发100个红包");
                                    sendRedpacketOvertip
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    if (Integer.parseInt(sendRedpacketInputnum
                                            .getText().toString()) > 0) {
                                        sendRedpacketNumtitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    } else {
                                        sendRedpacketNumtitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else if (redPacketType == 0) {// 普通红包
                        if (StringConvertUtil.convertToFloat(s.toString(), 0.0f) > 200) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketInputmoney.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketInputend.setTextColor(Color
                                    .parseColor("#FE474C"));
                            sendRedpacketOvertip.setText("单个红包不可超过200元");
                            sendRedpacketOvertip.setVisibility(View.VISIBLE);
                        } else {
                            // No count entered: every field goes back to normal colours, the tip
                            // is hidden and the button stays grey.
                            if (sendRedpacketInputnum.getText().toString()
                                    .equals("")) {
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            } else {
                                // A count that fails isNumeric is treated like an empty one, with
                                // no tip shown.
                                if (!CommonUtils
                                        .isNumeric(sendRedpacketInputnum
                                                .getText().toString())) {
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputend.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip
                                            .setVisibility(View.GONE);
                                } else {
                                    // A count of zero or less keeps the button grey with no
                                    // warning colour.
                                    if (Integer.parseInt(sendRedpacketInputnum
                                            .getText().toString()) <= 0) {
                                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                        sendRedpacketMoneytitle
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketNumtitle
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnum
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketInputnumend
                                                .setTextColor(Color
                                                        .parseColor("#ff2c2f36"));
                                        sendRedpacketOvertip
                                                .setVisibility(View.GONE);
                                    } else {
                                        // Over 100 packets: only the count labels take the warning
                                        // colour, and the amount keeps its normal colour.
                                        if (Integer
                                                .parseInt(sendRedpacketInputnum
                                                        .getText().toString()) > 100) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("一次最多可发100个红包");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else if (Integer
                                                .parseInt(sendRedpacketInputnum
                                                        .getText().toString()) == 0) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketOvertip
                                                    .setVisibility(View.GONE);
                                        } else {
                                            // Highlighted only when the amount is at most 200 and
                                            // the count is 1 to 100.
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                            sendRedpacketOvertip
                                                    .setVisibility(View.GONE);
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Lucky packet in all-member mode: the typed amount is the total, divided
                        // by the count entered.
                        if (sendRedpacketInputnum.getText().toString()
                                .equals("")) {
                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                            sendRedpacketMoneytitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputmoney.setTextColor(Color
                                    .parseColor("#333333"));
                            sendRedpacketInputend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        } else {
                            // Every following branch reads the count through Integer.parseInt
                            // after this isNumeric test.
                            if (CommonUtils.isNumeric(sendRedpacketInputnum
                                    .getText().toString())) {// 红包个数为 数字
                                // The count is positive from here on, so the divisions below never
                                // have a zero divisor.
                                if (Integer.parseInt(sendRedpacketInputnum
                                        .getText().toString()) > 0) {// 个数大于0
                                    // Reached only by text that fails isNumeric both as typed and
                                    // with all points removed. Here only the count is checked, and
                                    // no amount limit is applied before the button may be
                                    // highlighted.
                                    if (!CommonUtils
                                            .isNumeric(sendRedpacketInputmoney
                                                    .getText().toString())
                                            && !CommonUtils
                                            .isNumeric(sendRedpacketInputmoney
                                                    .getText().toString()
                                                    .replace(".", ""))) {// 总金额不为纯数字，且去掉小数点不为纯数字
                                        sendRedpacketMoneytitle.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        sendRedpacketInputmoney.setTextColor(Color
                                                .parseColor("#333333"));
                                        sendRedpacketInputend.setTextColor(Color
                                                .parseColor("#ff2c2f36"));
                                        // The count cap is still checked: over 100 shows the count
                                        // tip, otherwise the button may be highlighted.
                                        if (Integer
                                                .parseInt(sendRedpacketInputnum
                                                        .getText().toString()) > 100) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("一次最多可发100个红包");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else if (Integer
                                                .parseInt(sendRedpacketInputnum
                                                        .getText().toString()) == 0) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("请选择红包个数");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                            sendRedpacketOvertip
                                                    .setVisibility(View.GONE);
                                            sendRedpacketNumtitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputnum
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputnumend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                        }
                                    } else {// 总金额 为 数字
                                        // Lucky packet: the share per packet is total / count, and
                                        // it must not exceed 200. The count is positive here, so
                                        // there is no division by zero. For example, 1000 over 5
                                        // is exactly 200 and passes, while 1000 over 4 is 250 and
                                        // is rejected.
                                        if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText()
                                                .toString(), 0.0f) / (Integer.parseInt(sendRedpacketInputnum.getText()
                                                .toString()) * 1.0f) > 200) {
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("单个红包不可超过200元");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText()
                                                .toString(), 0.0f) / (Integer.parseInt(sendRedpacketInputnum.getText()
                                                .toString()) * 1.0f) < 0.01f) {// 小于0.01元，不可发
                                            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#FE474C"));
                                            sendRedpacketOvertip
                                                    .setText("单个红包不可低于0.01元");
                                            sendRedpacketOvertip
                                                    .setVisibility(View.VISIBLE);
                                        } else {
                                            sendRedpacketMoneytitle
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            sendRedpacketInputmoney
                                                    .setTextColor(Color
                                                            .parseColor("#333333"));
                                            sendRedpacketInputend
                                                    .setTextColor(Color
                                                            .parseColor("#ff2c2f36"));
                                            // The amount share is valid, so the count cap is
                                            // checked last, and its tip replaces any earlier
                                            // amount tip.
                                            if (Integer
                                                    .parseInt(sendRedpacketInputnum
                                                            .getText()
                                                            .toString()) > 100) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketNumtitle
                                                        .setTextColor(Color
                                                                .parseColor("#FE474C"));
                                                sendRedpacketInputnum
                                                        .setTextColor(Color
                                                                .parseColor("#FE474C"));
                                                sendRedpacketInputnumend
                                                        .setTextColor(Color
                                                                .parseColor("#FE474C"));
                                                sendRedpacketOvertip
                                                        .setText("一次最多可发100个红包");
                                                sendRedpacketOvertip
                                                        .setVisibility(View.VISIBLE);
                                            } else if (Integer
                                                    .parseInt(sendRedpacketInputnum
                                                            .getText()
                                                            .toString()) == 0) {
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                                sendRedpacketNumtitle
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                                sendRedpacketInputnum
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                                sendRedpacketInputnumend
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                                sendRedpacketOvertip
                                                        .setVisibility(View.GONE);
                                            } else {
                                                // Highlighted only when the share is within 0.01 to
                                                // 200 and the count is 1 to 100.
                                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                                sendRedpacketOvertip
                                                        .setVisibility(View.GONE);
                                                sendRedpacketNumtitle
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                                sendRedpacketInputnum
                                                        .setTextColor(Color
                                                                .parseColor("#333333"));
                                                sendRedpacketInputnumend
                                                        .setTextColor(Color
                                                                .parseColor("#ff2c2f36"));
                                            }
                                        }
                                    }

                                } else {// 个数不大于0
                                    // A count of zero or less: grey button, normal colours, no
                                    // tip.
                                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                    sendRedpacketMoneytitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputmoney.setTextColor(Color
                                            .parseColor("#333333"));
                                    sendRedpacketInputend.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip.setVisibility(View.GONE);
                                }
                            } else {// 红包个数为 非数字
                                // A count that fails isNumeric: grey button and no tip.
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color
                                        .parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color
                                        .parseColor("#ff2c2f36"));
                                sendRedpacketOvertip.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Zero or empty amount in all-member mode: the button is grey, but the count
                    // field is still checked, so its over-100 tip keeps showing.
                    sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                    sendRedpacketMoneytitle.setTextColor(Color
                            .parseColor("#ff2c2f36"));
                    sendRedpacketInputmoney.setTextColor(Color
                            .parseColor("#333333"));
                    sendRedpacketInputend.setTextColor(Color
                            .parseColor("#ff2c2f36"));
                    if (!sendRedpacketInputnum.getText().toString()
                            .equals("")) {
                        if (CommonUtils.isNumeric(sendRedpacketInputnum
                                .getText().toString())) {
                            if (Integer.parseInt(sendRedpacketInputnum
                                    .getText().toString()) > 100) {
                                sendRedpacketNumtitle.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputnum.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketInputnumend.setTextColor(Color
                                        .parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("一次最多可发100个红包");
                                sendRedpacketOvertip
                                        .setVisibility(View.VISIBLE);
                            } else {
                                if (Integer.parseInt(sendRedpacketInputnum
                                        .getText().toString()) > 0) {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend
                                            .setTextColor(Color
                                                    .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip
                                            .setVisibility(View.GONE);
                                } else {
                                    sendRedpacketNumtitle.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnum.setTextColor(Color
                                            .parseColor("#ff2c2f36"));
                                    sendRedpacketInputnumend
                                            .setTextColor(Color
                                                    .parseColor("#ff2c2f36"));
                                    sendRedpacketOvertip
                                            .setVisibility(View.GONE);
                                }
                            }
                        } else {
                            sendRedpacketNumtitle.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnum.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketInputnumend.setTextColor(Color
                                    .parseColor("#ff2c2f36"));
                            sendRedpacketOvertip.setVisibility(View.GONE);
                        }
                    } else {
                        sendRedpacketNumtitle.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputnum.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketInputnumend.setTextColor(Color
                                .parseColor("#ff2c2f36"));
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isToTarget == 1) {// 向特定人发送红包
                // Reads the field, not s, so it sees any text already rewritten by onTextChanged.
                // The empty text, the zero forms and a lone "." all show a total of 0.00.
                if (sendRedpacketInputmoney.getText().toString().equals("")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.0")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.00")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals(".")) {
                    sendRedpacketMoneynum.setText("0.00");
                } else {
                    // A leading zero before a single digit. Removing every "0" leaves that digit,
                    // so "07" becomes "7". Only these nine two-character texts match, so "10" or
                    // "007" pass unchanged.
                    if (sendRedpacketInputmoney.getText().toString()
                            .equals("01")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("02")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("03")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("04")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("05")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("06")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("07")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("08")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("09")) {
                        String senString = sendRedpacketInputmoney.getText()
                                .toString().replace("0", "");
                        // setText runs the field's watchers again. The checks after it read the
                        // field, so they see "7", not "07".
                        sendRedpacketInputmoney.setText(senString);
                    }
                    if (!sendRedpacketInputmoney.getText().toString()
                            .contains(".")) {// 输入整数

                        // Integer text only. Text without a point that fails isNumeric shows 0.00.
                        if (CommonUtils.isNumeric(sendRedpacketInputmoney
                                .getText().toString())) {
                            // Normal packet: total = per-packet amount × count. BigDecimal
                            // multiplies both texts exactly, and the product then goes through
                            // doubleValue, whose string always holds a point. For example, "12" ×
                            // "3" gives 36.0, which the padding below turns into "36.00".
                            if (redPacketType == 0) {// 普通红包
                                if (sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    // A normal packet with no count has nothing to multiply, so
                                    // the total is 0.00.
                                    sendRedpacketMoneynum.setText("0.00");
                                } else {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        final String save = ""
                                                + new BigDecimal(
                                                sendRedpacketInputmoney
                                                        .getText()
                                                        .toString())
                                                .multiply(
                                                        new BigDecimal(
                                                                sendRedpacketInputnum
                                                                        .getText()
                                                                        .toString()))
                                                .doubleValue();
                                        // Formats the total to two decimals. One decimal is
                                        // padded, so "36.0" shows as "36.00". More than two are
                                        // cut without rounding, so "7.125" shows as "7.12".
                                        // Exactly two are kept as they are.
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                if (save.indexOf(".") != -1
                                                        && save.indexOf(".") < save
                                                        .length() - 3) {
                                                    sendRedpacketMoneynum
                                                            .setText(save
                                                                    .substring(
                                                                            0,
                                                                            save.indexOf(".") + 3));
                                                } else {
                                                    sendRedpacketMoneynum
                                                            .setText(save);
                                                }
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                }
                            } else {// 拼手气红包
                                sendRedpacketMoneynum
                                        .setText(sendRedpacketInputmoney
                                                .getText().toString()
                                                + ".00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else {
                        // Targeted mode shows a decimal amount as the total for both packet types,
                        // with no count multiplied in. "12." shows as "12.00", "12.5" as "12.50",
                        // and "12.34" as typed.
                        if (sendRedpacketInputmoney.getText().toString()
                                .indexOf(".") == sendRedpacketInputmoney
                                .getText().toString().length() - 1) {
                            // Trailing point: the point is dropped and ".00" appended.
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                    .toString().replace(".", "") + ".00");
                        } else if (sendRedpacketInputmoney
                                .getText()
                                .toString()
                                .indexOf(".") == sendRedpacketInputmoney
                                .getText().toString().length() - 2) {
                            // One decimal is padded to two.
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                    .toString() + "0");
                        } else if (sendRedpacketInputmoney.getText().toString().contains(".")) {
                            // 超过两位
                            if (sendRedpacketInputmoney
                                    .getText()
                                    .toString()
                                    .indexOf(".") == sendRedpacketInputmoney
                                    .getText().toString().length() - 2) {
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0");
                            } else {
                                // Two or more decimals are shown as typed.
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString());
                            }
                        } else {
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                    .toString() + ".00");
                        }
                    }
                }
            } else {
                if (sendRedpacketInputmoney.getText().toString()
                        .equals("")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.0")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals("0.00")
                        || sendRedpacketInputmoney.getText().toString()
                        .equals(".")) {// 总金额为0
                    sendRedpacketMoneynum.setText("0.00");
                } else {
                    // Same leading-zero rewrite as in targeted mode. "07" becomes "7" before the
                    // total is worked out.
                    if (sendRedpacketInputmoney.getText().toString()
                            .equals("01")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("02")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("03")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("04")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("05")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("06")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("07")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("08")
                            || sendRedpacketInputmoney.getText().toString()
                            .equals("09")) {
                        String senString = sendRedpacketInputmoney.getText()
                                .toString().replace("0", "");
                        sendRedpacketInputmoney.setText(senString);
                    }
                    if (!sendRedpacketInputmoney.getText().toString()
                            .contains(".")) {// 输入整数
                        if (CommonUtils.isNumeric(sendRedpacketInputmoney
                                .getText().toString())) {
                            // All-member integer amount: a normal packet multiplies by the count
                            // field, while a lucky packet shows the amount itself.
                            if (redPacketType == 0) {// 普通红包
                                if (sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    sendRedpacketMoneynum.setText("0.00");
                                } else {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        final String save = ""
                                                + new BigDecimal(
                                                sendRedpacketInputmoney
                                                        .getText()
                                                        .toString())
                                                .multiply(
                                                        new BigDecimal(
                                                                sendRedpacketInputnum
                                                                        .getText()
                                                                        .toString()))
                                                .doubleValue();
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                if (save.indexOf(".") != -1
                                                        && save.indexOf(".") < save
                                                        .length() - 3) {
                                                    sendRedpacketMoneynum
                                                            .setText(save
                                                                    .substring(
                                                                            0,
                                                                            save.indexOf(".") + 3));
                                                } else {
                                                    sendRedpacketMoneynum
                                                            .setText(save);
                                                }
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                }
                            } else {// 拼手气红包
                                sendRedpacketMoneynum
                                        .setText(sendRedpacketInputmoney
                                                .getText().toString()
                                                + ".00");
                            }
                        } else {
                            sendRedpacketMoneynum.setText("0.00");
                        }
                    } else {
                        // Trailing point in all-member mode: a lucky packet shows the integer part
                        // plus ".00". A normal packet multiplies by the count, and BigDecimal
                        // accepts the trailing point, so "12." × "3" gives 36.0, shown as "36.00".
                        if (sendRedpacketInputmoney.getText().toString()
                                .indexOf(".") == sendRedpacketInputmoney
                                .getText().toString().length() - 1) {// 最后一位是.
                            if (redPacketType == 1) {// 拼手气
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                        .toString().replace(".", "") + ".00");
                            } else {// 普通红包
                                if (!sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        final String save = ""
                                                + new BigDecimal(
                                                sendRedpacketInputmoney
                                                        .getText()
                                                        .toString())
                                                .multiply(
                                                        new BigDecimal(
                                                                sendRedpacketInputnum
                                                                        .getText()
                                                                        .toString()))
                                                .doubleValue();
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                if (save.indexOf(".") != -1
                                                        && save.indexOf(".") < save
                                                        .length() - 3) {
                                                    sendRedpacketMoneynum
                                                            .setText(save
                                                                    .substring(
                                                                            0,
                                                                            save.indexOf(".") + 3));
                                                } else {
                                                    sendRedpacketMoneynum
                                                            .setText(save);
                                                }
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                } else {
                                    // A normal packet with an empty count shows 0.00.
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            }
                        } else if (sendRedpacketInputmoney
                                .getText()
                                .toString()
                                .indexOf(".") == sendRedpacketInputmoney
                                .getText().toString().length() - 2) {
                            // One decimal: a lucky packet pads the typed total, so "12.5" shows as
                            // "12.50". A normal packet takes the float product below.
                            if (redPacketType == 1) {// 拼手气
                                sendRedpacketMoneynum
                                        .setText(sendRedpacketInputmoney.getText()
                                                .toString() + "0");
                            } else {// 普通红包
                                if (!sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        // Normal packet with one or two typed decimals: here the
                                        // product is taken in float, not BigDecimal, and Float's
                                        // string form is shown. For example, "1.5" × 3 gives 4.5,
                                        // shown as "4.50". A float string with more than two
                                        // decimals is shown whole, because no cut is made on this
                                        // path.
                                        final String save = ""
                                                + StringConvertUtil.convertToFloat(sendRedpacketInputmoney
                                                .getText()
                                                .toString(), 0.0f)
                                                * Integer.parseInt(sendRedpacketInputnum
                                                .getText()
                                                .toString());
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                sendRedpacketMoneynum
                                                        .setText(save);
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
                                        }
                                    } else {
                                        sendRedpacketMoneynum.setText("0.00");
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText("0.00");
                                }
                            }
                        } else {
                            // Two or more decimals: a lucky packet shows the typed total
                            // unchanged, and a normal packet takes the float product with the
                            // count.
                            if (redPacketType == 1) {// 拼手气
                                if (sendRedpacketInputmoney.getText().toString()
                                        .contains(".")) {
                                    // 超过两位
                                    if (sendRedpacketInputmoney
                                            .getText()
                                            .toString()
                                            .indexOf(".") == sendRedpacketInputmoney
                                            .getText().toString().length() - 2) {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                                .toString() + "0");
                                    } else {
                                        sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                                .toString());
                                    }
                                } else {
                                    sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText()
                                            .toString() + ".00");
                                }
                            } else {// 普通红包
                                if (!sendRedpacketInputnum.getText().toString()
                                        .equals("")) {
                                    if (CommonUtils
                                            .isNumeric(sendRedpacketInputnum
                                                    .getText().toString())) {
                                        // Same float product as for one decimal. Only a single
                                        // trailing decimal is padded, and any longer result is
                                        // shown as Float prints it.
                                        final String save = ""
                                                + StringConvertUtil.convertToFloat(sendRedpacketInputmoney
                                                .getText()
                                                .toString(), 0.0f)
                                                * Integer.parseInt(sendRedpacketInputnum
                                                .getText()
                                                .toString());
                                        if (save.contains(".")) {
                                            if (save.indexOf(".") == save
                                                    .length() - 2) {
                                                sendRedpacketMoneynum
                                                        .setText(save + "0");
                                            } else {
                                                sendRedpacketMoneynum
                                                        .setText(save);
                                            }
                                        } else {
                                            sendRedpacketMoneynum
                                                    .setText(save + ".00");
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
                }
            }
        }
    };
}
