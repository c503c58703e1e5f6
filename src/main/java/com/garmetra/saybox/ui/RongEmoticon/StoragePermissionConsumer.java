package com.garmetra.saybox.ui.RongEmoticon;

import android.content.Context;

import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.JsonParseUtils.JsonReadWriteUtil;

import io.reactivex.functions.Consumer;

/**
 * Handles a storage permission result. On grant, it saves content to "emoijCare.json" through the
 * current activity; otherwise it asks the user to enable storage permission in settings.
 */
class StoragePermissionConsumer implements Consumer<Boolean> {
    /**
     * The context used for the toast.
     */
    final Context context;
    /**
     * The Content.
     */
    final String content;

    /**
     * Instantiates a new Storage permission consumer.
     *
     * @param context the context
     * @param content the content
     */
    StoragePermissionConsumer(final Context context,
                              final String content) {
        this.context = context;
        this.content = content;
    }


    @Override
    public void accept(Boolean granted) {
        if (!granted) {
            CommonUtils.comToast(context, "请在设置中开启存储权限");
        } else {
            //把数据写入到本地文件中
            JsonReadWriteUtil.saveToSDCard(AppManager.AppManager.currentActivity(), "emoijCare.json", content);
        }
    }
}
