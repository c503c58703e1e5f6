/*
 * Acts on a storage-permission result. false shows a toast asking for storage permission in
 * settings. true saves content to emoijCare.json through JsonReadWriteUtil, using the current
 * activity as context.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.JsonParseUtils.JsonReadWriteUtil;

import io.reactivex.functions.Consumer;

class EmoijSaveConsumer implements Consumer<Boolean> {
    private final EmoijCareSaver outer;
    final String content;

    EmoijSaveConsumer(EmoijCareSaver outer, String content) {
        this.outer = outer;
        this.content = content;
    }

    @Override
    public void accept(Boolean aBoolean) {
        if (!aBoolean) {
            CommonUtils.comToast(outer.activity, "请在设置中开启存储权限");
        } else {
            JsonReadWriteUtil.saveToSDCard(AppManager.AppManager.currentActivity(), "emoijCare.json", content);
        }
    }
}
