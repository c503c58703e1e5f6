/*
 * Turns a user-picked audio file into text in a centred dialog. onCreate reads the whole file
 * behind the content Uri into memory and picks the audio format from the Uri's ending. It passes
 * both to the flash recognizer, with this dialog as the callback, and shows a loading popup while
 * the request is accepted. recognizeResult closes the loading popup and writes either the
 * recognized text or the error message into voice_txt. Failures while preparing the request go to
 * a toast or into the same text view, and the cancel button closes both popups.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer;
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizerListener;
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class VoiceReadDialog extends CenterPopupView implements QCloudFlashRecognizerListener {

    private Activity mContext;
    /**
     * Created in onCreate but shown only once the recognizer accepts the request; every exit path
     * dismisses it.
     */
    private BasePopupView loadingPopup;
    /**
     * Must be readable through the ContentResolver, since the file is opened with openInputStream.
     */
    private Uri voicePath;
    private boolean isRecording = false;
    //    录音文件缓存
    private File mPcmTmpFile;
    private QCloudFlashRecognizer fileFlashRecognizer;
    /**
     * Receives either the recognized text or an error string; it is the only place the result is
     * shown.
     */
    private TextView voice_txt;

    public VoiceReadDialog(Activity context,Uri voicePath) {
        super(context);
        mContext = context;
        this.voicePath = voicePath;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_voiceread;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The loading popup is built here but not shown yet.
        loadingPopup = new XPopup.Builder(mContext)
                .asLoading("正在加载中");

        voice_txt = findViewById(R.id.voice_txt);
        RelativeLayout voice_btn = findViewById(R.id.cancel_btn);
        voice_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the loading popup too, so it does not outlive this dialog.
                if(loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                dismiss();
            }
        });

        // The recognizer is created and the request sent only when no recognizer exists yet on
        // this instance.
        if(fileFlashRecognizer == null) {
            QCloudFlashRecognitionParams requestParams = null;
            fileFlashRecognizer = new QCloudFlashRecognizer("", "", "");
            // Registering this dialog as the callback routes the result to recognizeResult.
            fileFlashRecognizer.setCallback(this);
            try {
                requestParams = QCloudFlashRecognitionParams.defaultRequestParams();
                // The entire file is held in memory and sent as the request data.
                byte[] byteArrayFromUri = convertUriToByteArray(mContext,voicePath);
                requestParams.setData(byteArrayFromUri);
                // The format comes from the end of the Uri string and is case-sensitive. "…/a.wav"
                // gives "wav", while "…/A.MP3" or an extension-less id like "…/audio/123" falls
                // back to "m4a".
                if (voicePath.toString().endsWith("m4a")) {
                    requestParams.setVoiceFormat("m4a");
                } else if (voicePath.toString().endsWith("wav")) {
                    requestParams.setVoiceFormat("wav");
                } else if (voicePath.toString().endsWith("mp3")) {
                    requestParams.setVoiceFormat("mp3");
                } else if (voicePath.toString().endsWith("aac")) {
                    requestParams.setVoiceFormat("aac");
                } else {
                    requestParams.setVoiceFormat("m4a");
                }
                long operateResult = fileFlashRecognizer.recognize(requestParams);
                // A negative result means the request was not accepted; no loading popup appears
                // and voice_txt is left unchanged.
                if(operateResult >= 0) {
                    if(loadingPopup != null) {
                        loadingPopup.show();
                    }
                }
            } catch (IOException e) {
                if(loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                onMessage("录音文件不存在");
                e.printStackTrace();
            } catch (Exception e) {
                if(loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                voice_txt.setText(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 将 Uri 格式的音频文件转换为字节数组
     *
     * @param context  上下文对象
     * @param audioUri 音频文件的 Uri 路径
     * @return 字节数组形式的音频数据
     * @throws IOException
     */
    public static byte[] convertUriToByteArray(Context context, Uri audioUri) throws IOException {
        // Copies the stream in 4096-byte chunks until read returns -1. For example, a 10,000-byte
        // file is read as 4096, 4096 and 1808 bytes.
        InputStream inputStream = context.getContentResolver().openInputStream(audioUri);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int bufferSize = 4 * 1024; // 4K
        byte[] buffer = new byte[bufferSize];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }

        inputStream.close();

        byteArrayOutputStream.close();

        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void recognizeResult(QCloudFlashRecognizer recognizer, String resultText, Exception recognizeError) {
        // Closes the loading popup first, whether recognition succeeded or failed.
        if(loadingPopup != null) {
            loadingPopup.dismiss();
        }
        LogUtil.showLog("录音识别结果："+resultText);
        // When an error is present, its message is shown instead of any result text.
        if (recognizeError != null) {
            voice_txt.setText(recognizeError.getLocalizedMessage());
        } else {
            voice_txt.setText(resultText);
        }
        // Deletes the temporary recording file only when one is set, and clears the reference so
        // it is not deleted twice.
        if(mPcmTmpFile!=null){
            mPcmTmpFile.delete();
            mPcmTmpFile = null;
        }
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    public void onMessage(final String message) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
