/*
 * Collects a bank card number, inserting a space after every four digits as they are typed, and
 * hands the bare digits to AlWalletVertifyBindActivity. initView wires a TextWatcher that formats
 * the field and brightens the next button, a click handler that strips the spaces and forwards the
 * number with the incoming userName, and then focuses the field and raises the soft keyboard.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_input_bankno.*

class InputBankNoActivity : BaseActivityWithTitleBar() {
    override fun setRes() {
        res = R.layout.activity_input_bankno
    }

    override fun initView() {
        tv_bar_title.text = "输入银行卡号"
        shande_bindcard_num.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only insertions are handled, so deleting a space does not bring it straight
                // back.
                if (count > 0){
                    if (s.toString().trim().isNotEmpty()){
                        // Lengths 4, 9, 14 and 19 include the earlier spaces, so "1234" becomes
                        // "1234 " and "1234 5678" becomes "1234 5678 ".
                        if (s.toString().length == 4||s.toString().length == 9||s.toString().length == 14||s.toString().length == 19){
                            // setText runs this watcher again with length 5, 10, 15 or 20, which
                            // matches no break, so it does not recurse; the cursor is then moved
                            // back to the end.
                            shande_bindcard_num.setText(s.toString()+" ")
                            shande_bindcard_num.setSelection(shande_bindcard_num.text.toString().length)
                        }
                        if (shande_bindcard_num.text.toString().isNotEmpty()){
                            shande_bindcard_next.alpha = 1f
                        }else{
                            shande_bindcard_next.alpha = 0.5f
                        }
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })

        shande_bindcard_next.setOnClickListener {
            val cardNo = shande_bindcard_num.text.toString()
            if (cardNo.trim() != ""){
                // fromType 4 and the spaceless number go out as extras, and this screen is closed
                // so that Back skips it.
                startActivity(Intent(this,AlWalletVertifyBindActivity::class.java)
                        .putExtra("fromType",4)
                        .putExtra("userName",intent.getStringExtra("userName"))
                        .putExtra("bankBasicCode",shande_bindcard_num.text.toString().replace(" ","")))
                finish()
            }else{
                showToastMsg("请先输入银行卡号")
            }
        }

        //输入法弹出
        shande_bindcard_num.requestFocus()
        CommonUtils.showSoftInputAdd(this,shande_bindcard_num)
    }

    override fun initData() {
    }
}
