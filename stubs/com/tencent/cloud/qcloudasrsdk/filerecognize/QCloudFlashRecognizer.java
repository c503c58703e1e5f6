/*
 * Stand-in for Tencent Cloud flash speech recognition (com.tencent.cloud.qcloudasrsdk), not served
 * (vendor AAR).
 * The cloud service cannot be reached: every request is accepted and then answered on the main
 * thread with an error and no text.
 */
package com.tencent.cloud.qcloudasrsdk.filerecognize;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;

public class QCloudFlashRecognizer {
    private QCloudFlashRecognizerListener callback;
    private long requestId;

    public QCloudFlashRecognizer(String appId, String secretId, String secretKey) {
    }

    public void setCallback(QCloudFlashRecognizerListener callback) {
        this.callback = callback;
    }

    public long recognize(QCloudFlashRecognitionParams params) {
        final QCloudFlashRecognizerListener target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.recognizeResult(this, null, new Exception("speech recognition service not available")));
        }
        return requestId++;
    }
}
