/*
 * Stand-in for Tencent Cloud flash speech recognition (com.tencent.cloud.qcloudasrsdk), not served
 * (vendor AAR).
 * Receives the recognition result.
 */
package com.tencent.cloud.qcloudasrsdk.filerecognize;

public interface QCloudFlashRecognizerListener {
    void recognizeResult(QCloudFlashRecognizer recognizer, String resultText, Exception recognizeError);
}
