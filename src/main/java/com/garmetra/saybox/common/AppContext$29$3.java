/*
 * Runnable that applies a fetched profile in val$bean to the user this$1.val$userId. It first
 * refreshes RongIM's cached UserInfo with the nickname and avatar, then stores the same user as a
 * Friend through SealUserInfoManager.
 */
package com.garmetra.saybox.common;

import android.net.Uri;

import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

class AppContext$29$3 implements Runnable {
    final AppContext$29 this$1;
    final AvatarNameCallBack val$bean;

    AppContext$29$3(final AppContext$29 this$1, final AvatarNameCallBack accountCallBack) {
        this.this$1 = this$1;
        this.val$bean = accountCallBack;
    }

    public void run() {
        // The avatar string is turned into a Uri with Uri.parse. getData is called again for each
        // field.
        UserInfo userInfo = new UserInfo(this.this$1.val$userId, val$bean.getData().getNickname(), Uri.parse(val$bean.getData().getAvatar()));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        // The Friend keeps only id, nickname, avatar and the spelling CharacterParser returns for
        // the nickname. Every other field is null.
        SealUserInfoManager.getInstance().addFriend(new Friend(this.this$1.val$userId, val$bean.getData().getNickname(), Uri.parse(val$bean.getData().getAvatar()), null, null, null,
                null, null, CharacterParser.getInstance().getSpelling(val$bean.getData().getNickname()), null));
    }
}
