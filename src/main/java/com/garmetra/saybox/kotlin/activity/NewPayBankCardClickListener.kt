/*
 * Handles a tap on the card-selector row for a NewPayBankCardList, reaching the activity through
 * the MineNewPayBankCardObserver it was built with. The keyboard is hidden first when visible. A
 * ShandeBindCardDialog then opens with the intent's userName, the list's data and the current
 * tixianType. Touching outside does not close it, but Back does. On selection the callback copies
 * the chosen tixianType, image and title onto the activity. An empty type only closes the dialog.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.NewPayBankCardList
import com.garmetra.saybox.ui.PopUpWindow.ShandeBindCardDialog
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView

class NewPayBankCardClickListener(
    val observer: MineNewPayBankCardObserver,
    val newPayBankCardList: NewPayBankCardList
) : View.OnClickListener {
    override fun onClick(v: View?) {

        // The keyboard is hidden only when it is visible, so exitAnim is not replayed over an
        // already hidden view.
        if (observer.activity.findViewById<VirtualKeyboardView>(R.id.shande_kaybord)
                .getVisibility() === View.VISIBLE
        ) {
            //关闭动画
            observer.activity.findViewById<VirtualKeyboardView>(R.id.shande_kaybord)
                .startAnimation(observer.activity?.exitAnim)
            observer.activity.findViewById<VirtualKeyboardView>(R.id.shande_kaybord)
                .setVisibility(View.GONE)
        }


        // The variable is declared first so the callback can capture it. It holds the shown popup
        // only after show() returns, and ?. makes an earlier dismiss a no-op.
        var bindCardDialog: BasePopupView? = null
        bindCardDialog = XPopup.Builder(observer.activity!!)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(true)
            .asCustom(
                ShandeBindCardDialog(observer?.activity,
                    object : ShandeBindCardDialog.SelectCallBack {
                        override fun select(
                            type: String?,
                            mImageUrl: String?,
                            mTitle: String?,
                            mTixianType: String?

                        ) {

                            // Only exactly "" counts as empty; a null type falls through here.
                            // mTixianType must be non-null for that case, or !! throws.
                            if (type != "") {
                                observer?.activity!!.tixianType = mTixianType!!
                                // The chosen image replaces whatever was in bindcard_icon.
                                Glide.with(observer.activity).load(mImageUrl)
                                    .into(observer.activity?.findViewById<ImageView>(R.id.bindcard_icon)!!)

                                observer?.activity!!.findViewById<TextView>(R.id.bindcard_title).setText(
                                    mTitle
                                )
                                // The icon is shown again in case an earlier empty-list state hid
                                // it.
                                observer.activity?.findViewById<ImageView>(R.id.bindcard_icon)!!
                                    .setVisibility(View.VISIBLE)
                            } else {
                                // An empty type closes the dialog
                                bindCardDialog?.dismiss()
                            }
                        }
                    },
                    observer.activity.intent.getStringExtra("userName"),
                    newPayBankCardList.getData(),
                    observer.activity.tixianType
                )
            )
            .show()

    }
}
