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
 * Money-input screen for a group red packet, with its own in-screen keypads for the amount and the
 * count. With redPacketType 1 the typed amount is the total, shared across userIds. With 0 it is
 * the amount for each receiver, and the total shown is that amount times userIds.size().
 */
public class RedPakcetLuckFragment extends BaseCommonFragment {

    /**
     * Defaults to 1, so the amount is treated as a total to be divided unless this is changed.
     */
    private int redPacketType=1;
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;

    @BindView(R.id.send_redpacket_moneynum)
    TextView sendRedpacketMoneynum;
    @BindView(R.id.send_redpacket_getusername)
    TextView sendRedpacketGetusername;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;

    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    /**
     * Starts empty and is refilled in place on each RefreshGetRedUsers event. The per-packet
     * checks below divide by its size.
     */
    private List<String> userIds = new ArrayList<>();

    /**
     * Delivered on the main thread because it touches views. The receiver list is replaced before
     * the amount is checked again, so the limits and the total are always worked out from the
     * current selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGetRedUsers refreshGetRedUsers) {

        if (userIds != null) {
            userIds.clear();
            userIds.addAll(refreshGetRedUsers.getUserId());
        }

        if (sendRedpacketGetusername!=null) {

            sendRedpacketGetusername.setTextColor(Color.parseColor("#ff2c2f36"));
            sendRedpacketGetusername.setText(refreshGetRedUsers.getTitle());

        }
        // Empty input only greys the send button and hides the tip. No error colouring is applied.
        if(sendRedpacketInputmoney.getText().toString().equals("")){
            sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
            sendRedpacketOvertip.setVisibility(View.GONE);
        }else{
            // These zero-like partial entries can appear while typing. They disable sending
            // without showing an error.
            if(sendRedpacketInputmoney.getText().toString().equals("")
                    ||sendRedpacketInputmoney.getText().toString().equals("0")
                    ||sendRedpacketInputmoney.getText().toString().equals("0.")
                    ||sendRedpacketInputmoney.getText().toString().equals("0.0")
                    ||sendRedpacketInputmoney.getText().toString().equals("0.00")
                    ||sendRedpacketInputmoney.getText().toString().equals(".")
                    ){
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketOvertip.setVisibility(View.GONE);
            }else{//输入正常有效
                // The second check drops the "." so decimals pass, e.g. "12.5" is tested as "125".
                if(CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString()) || CommonUtils.isNumeric(sendRedpacketInputmoney.getText().toString().replace(".",""))){//是数字
                    if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)>0) {
                        if(redPacketType==1) {
                            // Each share is the total divided by the receiver count. 500 for 2
                            // receivers gives 250, which is over 200 and is shown in red. 300 for
                            // 2 gives 150, which is allowed.
                            if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) / (userIds.size() * 1.0f)) > 200f) {//单个红包超过200元
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            } else {
                                // 0.01 for 2 receivers gives 0.005, which is below the 0.01
                                // minimum.
                                if ((StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0) / (userIds.size() * 1.0f)) < 0.01f) {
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
                            }
                        }else{
                            // In this mode the input is already one packet's amount, so it is
                            // compared with 200 directly. No lower limit is checked here.
                            if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)>200f){
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                                sendRedpacketOvertip.setText("单个红包不可超过200元");
                                sendRedpacketOvertip.setVisibility(View.VISIBLE);
                            }else{
                                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                                sendRedpacketOvertip.setVisibility(View.GONE);
                                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                            }
                        }

                    }else{
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }else{//不是数字
                    if(sendRedpacketInputmoney.getText().toString().contains("0.")){
                         sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                        sendRedpacketOvertip.setVisibility(View.GONE);
                        sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                        sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                        sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                    }else{
                        sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                        sendRedpacketOvertip.setVisibility(View.GONE);
                    }
                }

            }

        }
        // Total = amount × receiver count, computed with BigDecimal and shown with two decimals by
        // padding or cutting, not rounding. "2" × 3 gives "6.0", shown as "6.00". "0.333" × 3
        // gives "0.999", shown as "0.99".
        if(redPacketType==0){
            if(!sendRedpacketInputmoney.getText().toString().equals("")){
                if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)>0) {
                    String nuberstr = new BigDecimal(sendRedpacketInputmoney.getText().toString()).multiply(new BigDecimal(userIds.size() + "")).doubleValue() + "";
                    if(nuberstr.contains(".")){
                        if(nuberstr.indexOf(".")==(nuberstr.length() - 2)){
                            sendRedpacketMoneynum.setText(nuberstr + "0");
                        }else if(nuberstr.indexOf(".")!=-1 && nuberstr.indexOf(".")<(nuberstr.length() - 3) ){
                            sendRedpacketMoneynum.setText(nuberstr.substring(0,nuberstr.indexOf(".")+3));
                        }else{
                            sendRedpacketMoneynum.setText(nuberstr);
                        }
                    }else{
                        sendRedpacketMoneynum.setText(nuberstr + ".00");
                    }

                }else{
                    sendRedpacketMoneynum.setText("0.00");
                }
            }else{
                sendRedpacketMoneynum.setText("0.00");
            }
        }else{
            // The input itself is the total. "5" is shown as "5.00", "5.5" as "5.50", and "5.25"
            // is left as it is.
            if(!sendRedpacketInputmoney.getText().toString().equals("")){
                if(StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(),0)>0) {
                        if( sendRedpacketInputmoney.getText().toString().contains(".")){

                            if(sendRedpacketInputmoney.getText().toString().indexOf(".")==(sendRedpacketInputmoney.getText().toString().length() - 2)){
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + "0" );
                            }else{
                                sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() );
                            }
                        }else{
                            sendRedpacketMoneynum.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                        }
                }else{
                    sendRedpacketMoneynum.setText("0.00");
                }
            }else{
                sendRedpacketMoneynum.setText("0.00");
            }
        }




    }

    public static NearByGroupFragment newInstance() {
        NearByGroupFragment fragment = new NearByGroupFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpacket_luck, container, false);
        initView(view);

        return view;
    }

    private ArrayList<Map<String, String>> valueList;
    private ArrayList<Map<String, String>> valueListAdd;
    /**
     * Keypad for the amount. Positions below 11, except 9, append that item's "name". Position 9
     * appends only while the text has no "." yet. Position 11 removes the last character.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (position<11&&position!=9) {
                // The text is trimmed before the key is added, so spaces never build up.
                String str=sendRedpacketInputmoney.getText().toString().trim();
                str+= valueList.get(position).get("name");
                sendRedpacketInputmoney.setText(str);
                Editable ea = sendRedpacketInputmoney.getText();
                // setText moves the caret, so it is put back at the end and the next key lands
                // after the last character.
                sendRedpacketInputmoney.setSelection(ea.length());
            }else{
                if(position==9){

                    String str=sendRedpacketInputmoney.getText().toString().trim();
                    if(!str.contains(".")){
                        str+= valueList.get(position).get("name");
                        sendRedpacketInputmoney.setText(str);
                        Editable ea = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(ea.length());
                    }

                }

                if(position==11){

                    String str=sendRedpacketInputmoney.getText().toString().trim();
                    // Pressing delete on an empty field does nothing.
                    if (str.length()>0){
                        str = str.substring(0, str.length() - 1);
                        sendRedpacketInputmoney.setText(str);
                        Editable ea = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(ea.length());
                    }
                }
            }
        }
    };


    /**
     * Keypad for the count. It works like the amount keypad, except position 9 and positions past
     * 11 do nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListenerAdd = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (position<11&&position!=9) {
                String str=sendRedpacketInputnum.getText().toString().trim();
                str+= valueListAdd.get(position).get("name");
                sendRedpacketInputnum.setText(str);
                Editable ea = sendRedpacketInputnum.getText();
                sendRedpacketInputnum.setSelection(ea.length());
            }else if(position==11){

                    String str=sendRedpacketInputnum.getText().toString().trim();
                    if (str.length()>0){
                        str = str.substring(0, str.length() - 1);
                        sendRedpacketInputnum.setText(str);
                        Editable ea = sendRedpacketInputnum.getText();
                        sendRedpacketInputnum.setSelection(ea.length());
                    }
                }
            }

    };
}
