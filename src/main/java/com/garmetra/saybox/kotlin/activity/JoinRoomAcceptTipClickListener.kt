/*
 * Handles a tap on the accept tip the same way as the icon: it requests the microphone and storage
 * permissions, enters the room with the intent's "userSig" and "roomId" when all are granted, and
 * shows a toast otherwise.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import android.view.View

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

internal class JoinRoomAcceptTipClickListener(private val activity: VoiceAnswerActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // request with several permissions emits a single Boolean that is true only if each one is
        // granted.
        RxPermissions(activity)
            .request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(object : Consumer<Boolean> {
                @Throws(Exception::class)
                override fun accept(aBoolean: Boolean) {
                    if (aBoolean) {
                        // A missing extra falls back to an empty string rather than null.
                        activity.enterRoom(
                            activity.intent.getStringExtra("userSig") ?: "",
                            activity.intent.getStringExtra("roomId") ?: ""
                        )
                    } else {
                        activity.showToastMsg("用户没有允许需要的权限，加入通话失败")
                    }
                }
            })
    }
}
