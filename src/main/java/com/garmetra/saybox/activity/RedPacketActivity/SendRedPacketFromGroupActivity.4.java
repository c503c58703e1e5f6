package com.garmetra.saybox.activity.RedPacketActivity;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the amount and count input fields of a group red-packet screen,
 * along with the keypad click listeners that edit them.
 */
public class SendRedPacketFromGroupActivity extends BaseActivity {

    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    private ArrayList<Map<String, String>> valueList;
    private ArrayList<Map<String, String>> valueListAdd;

    @Override
    public void setRes(){
        res= R.layout.activity_sendredpacket_fromgroup;
    }


    /**
     * Keypad for the amount field: positions 0 to 8 and 10 append that key's "name" text, 9 adds a
     * decimal point and 11 deletes the last character. Any other position does nothing.
     */
    private  AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            if(position < 11 && position != 9){      //点击的不是小数点和删除键
                // The old text is trimmed before appending, so surrounding spaces are dropped.
                String oldText =  sendRedpacketInputmoney.getText().toString().trim();
                // valueList needs an entry at every position up to 10; a map with no "name" key
                // would append the text "null".
                String keyString = valueList.get(position).get("name");
                String newText = oldText+=keyString;//与输入框原有内容叠加
                sendRedpacketInputmoney.setText(newText);
                Editable editable = sendRedpacketInputmoney.getText();
                int len=editable.length();
                // Puts the cursor after the last character, so new input stays at the end of the
                // field.
                sendRedpacketInputmoney.setSelection(len);
            }else{
                if(position == 9){
                    String oldText =  sendRedpacketInputmoney.getText().toString().trim();
                    // Allows only one decimal point in the amount; later presses of the point key
                    // are ignored.
                    if(!oldText.contains(".")){
                        String keyString = valueList.get(position).get("name");
                        String newText = oldText+=keyString;//与输入框原有内容叠加
                        sendRedpacketInputmoney.setText(newText);
                        Editable editable = sendRedpacketInputmoney.getText();
                        int len=editable.length();
                        sendRedpacketInputmoney.setSelection(len);
                    }
                }
                if(position == 11){
                    String oldText =  sendRedpacketInputmoney.getText().toString().trim();
                    // Deleting from an empty field does nothing.
                    if(oldText.length()>0){
                        String newText = oldText.substring(0,oldText.length()-1);
                        sendRedpacketInputmoney.setText(newText);
                        Editable editable = sendRedpacketInputmoney.getText();
                        int len=editable.length();
                        sendRedpacketInputmoney.setSelection(len);
                    }

                }

            }

        }
    };

    /**
     * Keypad for the count field: position 9 is ignored, positions 0 to 8 and 10 append from
     * valueListAdd, and 11 deletes the last character.
     */
    private  AdapterView.OnItemClickListener onItemClickListenerAdd = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            if(position < 11 && position != 9){
                String oldText =  sendRedpacketInputnum.getText().toString().trim();
                String keyString = valueListAdd.get(position).get("name");

                String newText = oldText+=keyString;//与输入框原有内容叠加
                sendRedpacketInputnum.setText(newText);
                Editable editable = sendRedpacketInputnum.getText();
                int len=editable.length();
                sendRedpacketInputnum.setSelection(len);

            }
            else if(position == 11){
                String oldText =  sendRedpacketInputnum.getText().toString().trim();
                if(oldText.length()>0){
                    String newText = oldText.substring(0,oldText.length()-1);
                    sendRedpacketInputnum.setText(newText);
                    Editable editable = sendRedpacketInputnum.getText();
                    int len=editable.length();
                    sendRedpacketInputnum.setSelection(len);
                }

            }

        }
    };
}
