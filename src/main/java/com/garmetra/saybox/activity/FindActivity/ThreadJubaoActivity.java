/*
 * Reuses the parent complaint screen and changes only two things: the title bar text and the
 * request that submits the complaint.
 */
package com.garmetra.saybox.activity.FindActivity;

import com.garmetra.saybox.http.Msg_Interface;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 举报动态：选一个原因，填写补充说明并附上一到九张截图，一次提交（objId 为动态 threadId）。
 * The complaint screen with the title 举报, sent through postThreadJubao.
 */
public class ThreadJubaoActivity extends CommentJubaoActivity {
    @Override
    public void initView() {
        super.initView();
        // The parent's initView runs first, so tvBarTitle is set up before its text is replaced.
        tvBarTitle.setText("举报");
    }

    @Override
    protected Observable<ResponseBody> jubaoRequest(Msg_Interface api, String system, String token, String objId,
                                                    String fbSort, String fbContent, String fbAttach, String fbType) {
        // All seven values are passed through unchanged and in the same order.
        return api.postThreadJubao(system, token, objId, fbSort, fbContent, fbAttach, fbType);
    }
}
