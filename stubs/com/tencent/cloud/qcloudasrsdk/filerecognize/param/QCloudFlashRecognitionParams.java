/*
 * Stand-in for Tencent Cloud flash speech recognition (com.tencent.cloud.qcloudasrsdk), not served
 * (vendor AAR).
 * Request settings: the audio and its format.
 */
package com.tencent.cloud.qcloudasrsdk.filerecognize.param;

public class QCloudFlashRecognitionParams {
    public static QCloudFlashRecognitionParams defaultRequestParams() {
        return new QCloudFlashRecognitionParams();
    }

    public void setData(byte[] data) {
    }

    public void setVoiceFormat(String format) {
    }
}
