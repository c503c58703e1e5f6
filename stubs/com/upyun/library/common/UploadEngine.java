/*
 * Stand-in for com.upyun.library.common.UploadEngine (UpYun Android SDK, not served). It makes the
 * UpYun form upload over OkHttp: a base64 policy of the given parameters, signed with the
 * operator's password, posted with the file as multipart form data. Progress and completion are
 * reported on the main thread.
 */
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadEngine {

    // UpYun's form API; a bucket given as a full http(s) URL is posted to as it is.
    private static final String FORM_API = "https://v0.api.upyun.com/";
    private static final UploadEngine INSTANCE = new UploadEngine();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UploadEngine getInstance() {
        return INSTANCE;
    }

    public void formUpload(File file, Map<String, Object> params, String operator, String password,
                           final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        Request request;
        try {
            String bucket = String.valueOf(params.get("bucket"));
            Map<String, Object> policyMap = new HashMap<>(params);
            String date = httpDate();
            policyMap.put("date", date);
            if (!policyMap.containsKey("expiration")) {
                policyMap.put("expiration", System.currentTimeMillis() / 1000 + 1800);
            }
            String policy = Base64.encodeToString(new JSONObject(policyMap).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(md5(password).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = Base64.encodeToString(mac.doFinal(("POST&/" + bucket + "&" + date + "&" + policy)
                    .getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("policy", policy)
                    .addFormDataPart("authorization", "UPYUN " + operator + ":" + sign)
                    .addFormDataPart("file", file.getName(), counting(
                            RequestBody.create(file, MediaType.parse("application/octet-stream")), progressListener))
                    .build();
            String url = bucket.startsWith("http://") || bucket.startsWith("https://") ? bucket : FORM_API + bucket;
            request = new Request.Builder().url(url).header("Date", date).post(body).build();
        } catch (Exception e) {
            main.post(() -> completeListener.onComplete(false, null, e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> completeListener.onComplete(false, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                main.post(() -> completeListener.onComplete(response.isSuccessful(), response, null));
            }
        });
    }

    private RequestBody counting(final RequestBody body, final UpProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long now = written;
                        if (listener != null) {
                            main.post(() -> listener.onRequestProgress(now, total));
                        }
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
