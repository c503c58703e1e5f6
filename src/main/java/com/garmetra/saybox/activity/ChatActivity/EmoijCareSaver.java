package com.garmetra.saybox.activity.ChatActivity;

import android.app.Activity;

/**
 * Owner of EmoijSaveConsumer (saving the favourite stickers file); only the field it reads is
 * kept.
 */
class EmoijCareSaver {
    Activity activity;
}
