// The storage services the app uploads media to (Qiniu's, through the served qiniu-android-sdk, and
// UpYun's, through the com.upyun.library stand-in; hosted services, not served) in the app-server
// stand-in (see AppServer). The app server hands out upload credentials (getQiNiuChatVideoUploadToken,
// getUpyVideoUploadKeys) for a new object and its download address; the upload hosts check them
// (Qiniu's signed upload token, UpYun's signed policy) and store the file, and the download hosts
// serve it back at that address: the picture server (img.picserver.example, where the chat's media
// live; the app asks for a picture's thumbnail at its address with "s" appended, which here serves
// the picture itself) and cdn.example (addresses the app builds).
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static saybox.server.AppServer.ok;

class StorageApi {
    static final String QINIU_QUERY = "uc.qbox.me/", QINIU_UP = "upload.qiniup.com/", UPYUN = "v0.api.upyun.com/";
    static final String PICTURES = "img.picserver.example", CDN = "cdn.example", BUCKET = "saybox-chat";
    static final long UPLOAD_LIFETIME = 3600;

    private final String accessKey = "stand-in-" + UUID.randomUUID();
    private final String secretKey = UUID.randomUUID().toString();
    /** UpYun operators and their passwords. */
    private final Map<String, String> operators = new HashMap<>();
    /** Stored objects by key (their path on the download host). */
    private final Map<String, byte[]> objects = new HashMap<>();

    StorageApi(AppServer server) {
        operators.put("stand-in", UUID.randomUUID().toString());
        server.route("GET", "v2/clientUploadToken/getQiNiuChatVideoUploadToken", true, this::qiniuToken);
        server.route("GET", "v2/clientUploadToken/getUpyVideoUploadKeys", true, this::upyunKeys);
        server.route("GET", QINIU_QUERY + "v2/query", false, this::qiniuZone);
        server.route("POST", QINIU_UP, false, this::qiniuUpload);
        server.route("POST", UPYUN + BUCKET, false, this::upyunUpload);
        server.downloads(PICTURES, this::download);
        server.downloads(CDN, this::download);
    }

    private static String newKey() {
        return "chat/" + UUID.randomUUID().toString().replace("-", "");
    }

    private static String url(String key) {
        return "http://" + PICTURES + "/" + key;
    }

    private byte[] download(AppServer.Req r) {
        byte[] file = objects.get(r.path);
        return file != null || !r.path.endsWith("s") ? file : objects.get(r.path.substring(0, r.path.length() - 1));
    }

    private static byte[] hmacSha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An upload token for one new object: accessKey:sign:policy, the policy naming bucket:key and a deadline. */
    private JsonObject qiniuToken(AppServer.Req r) {
        String key = newKey();
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + UPLOAD_LIFETIME);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getUrlEncoder().encodeToString(hmacSha1(secretKey, encoded));
        JsonObject d = new JsonObject();
        d.addProperty("key", key);
        d.addProperty("uploadToken", accessKey + ":" + sign + ":" + encoded);
        d.addProperty("videoUrl", url(key));
        return ok(d);
    }

    /** Where the bucket's uploads go. */
    private JsonObject qiniuZone(AppServer.Req r) {
        if (!accessKey.equals(r.p("ak")) || !BUCKET.equals(r.p("bucket"))) {
            return error(r, 612, "no such bucket");
        }
        JsonArray hosts = new JsonArray();
        hosts.add(QINIU_UP.replace("/", ""));
        JsonObject main = new JsonObject();
        main.add("main", hosts);
        JsonObject up = new JsonObject();
        for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) {
            up.add(kind, main);
        }
        JsonObject d = new JsonObject();
        d.addProperty("ttl", 86400);
        d.add("up", up);
        return d;
    }

    /** A form upload: the token must be ours, unexpired, for this key; the CRC32, when sent, must match. */
    private JsonObject qiniuUpload(AppServer.Req r) {
        r.replyHeaders.put("X-Reqid", UUID.randomUUID().toString());
        r.replyHeaders.put("Content-Type", "application/json");
        String[] token = r.p("token").split(":");
        if (token.length != 3 || !token[0].equals(accessKey)
                || !token[1].equals(Base64.getUrlEncoder().encodeToString(hmacSha1(secretKey, token[2])))) {
            return error(r, 401, "bad token");
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] file = r.files.get("file");
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return error(r, 401, "token out of date");
        }
        if (!policy.get("scope").getAsString().equals(BUCKET + ":" + r.p("key")) || file == null) {
            return error(r, 403, "key doesn't match with scope");
        }
        CRC32 crc = new CRC32();
        crc.update(file);
        if (r.params.containsKey("crc32") && !r.p("crc32").equals(String.valueOf(crc.getValue()))) {
            return error(r, 406, "crc32 not match");
        }
        objects.put(r.p("key"), file);
        JsonObject d = new JsonObject();
        d.addProperty("key", r.p("key"));
        d.addProperty("hash", Long.toHexString(crc.getValue()));
        return d;
    }

    /** Credentials for one new object: UpYun's form upload signs its policy with the operator's password. */
    private JsonObject upyunKeys(AppServer.Req r) {
        String key = newKey();
        JsonObject d = new JsonObject();
        d.addProperty("bucketName", BUCKET);
        d.addProperty("objectName", "/" + key);
        d.addProperty("operator", "stand-in");
        d.addProperty("password", operators.get("stand-in"));
        d.addProperty("videoShowDays", "7");
        d.addProperty("videoUrl", url(key));
        return ok(d);
    }

    /** A form upload: "UPYUN operator:sign" over POST&/bucket&date&policy, an unexpired policy for this bucket. */
    private JsonObject upyunUpload(AppServer.Req r) {
        String[] auth = r.p("authorization").replaceFirst("^UPYUN ", "").split(":", 2);
        String password = auth.length == 2 ? operators.get(auth[0]) : null;
        JsonObject policy;
        try {
            policy = JsonParser.parseString(new String(Base64.getDecoder().decode(r.p("policy")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(r, 400, "policy error");
        }
        String date = policy.has("date") ? policy.get("date").getAsString() : "";
        if (password == null || !auth[1].equals(Base64.getEncoder().encodeToString(
                hmacSha1(md5(password), "POST&/" + BUCKET + "&" + date + "&" + r.p("policy"))))) {
            return error(r, 401, "sign error");
        }
        byte[] file = r.files.get("file");
        if (!BUCKET.equals(policy.get("bucket").getAsString()) || file == null || !policy.has("save-key")
                || policy.get("expiration").getAsLong() < System.currentTimeMillis() / 1000) {
            return error(r, 403, "policy error");
        }
        String key = policy.get("save-key").getAsString().replaceFirst("^/+", "");
        objects.put(key, file);
        JsonObject d = new JsonObject();
        d.addProperty("code", 200);
        d.addProperty("message", "ok");
        d.addProperty("url", "/" + key);
        return d;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject error(AppServer.Req r, int status, String why) {
        r.status = status;
        JsonObject d = new JsonObject();
        d.addProperty("error", why);
        return d;
    }
}
