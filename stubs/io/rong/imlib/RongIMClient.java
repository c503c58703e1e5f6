// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (not served: vendor SDK with native code).
// The IM client: connects with a token to the loopback IM server (io.rong.imlib.server.IMServer),
// sends and receives messages, and asks the server for the connected user's conversations and
// history. The server is found through one start-up setting, "rong.im.server" = host:port
// (system property, or the RONG_IM_SERVER environment variable); loopback by default.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.server.IMServer;
import io.rong.message.GIFMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();

    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    private static OnRecallMessageListener recallListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(GIFMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(HQVoiceMessage.class);
        registerMessageType(SightMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(RecallNotificationMessage.class);
        registerMessageType(InformationNotificationMessage.class);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final Map<Integer, Reply> pending = new HashMap<>();
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private Socket socket;
    private Writer out;
    private int seq;
    private String currentUserId;

    /** An answer of the server, handled on the main thread. */
    private interface Reply {
        void done(JsonObject resp);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) {
            TYPES.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        recallListener = listener;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        INSTANCE.open(token, callback);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        close(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    /**
     * Does exactly what disconnect does here. In the SDK, logout also stops push notifications for
     * the user, while disconnect keeps them.
     */
    public void logout() {
        close(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    // ---- sending

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /**
     * pushContent and pushData are ignored here, because the request carries only the message. The
     * SDK uses them for the offline push notification.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) {
            callback.onAttached(message);
        }
        JsonObject req = request("send");
        req.add("msg", toJson(message));
        call(req, resp -> {
            if (ok(resp)) {
                fill(message, resp.getAsJsonObject("msg"));
                if (callback != null) {
                    callback.onSuccess(message);
                }
            } else {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) {
                    callback.onError(message, code(resp));
                }
            }
        });
    }

    /** No file server here: the image goes out with its local file as its address. */
    public void sendImageMessage(final Message message, String pushContent, String pushData, final SendImageMessageCallback callback) {
        MessageContent content = message.getContent();
        if (content instanceof ImageMessage && ((ImageMessage) content).getRemoteUri() == null) {
            ((ImageMessage) content).setRemoteUri(((ImageMessage) content).getLocalUri());
        }
        sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                // Progress is reported only once, at 100, after the server accepts the message.
                // The SDK reports upload progress as the image goes to its file server.
                callback.onProgress(m, 100);
                callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, ErrorCode errorCode) {
                callback.onError(m, errorCode);
            }
        });
    }

    /**
     * No upload takes place and onProgress and onCanceled are never called, since the message goes
     * straight to sendMessage. The SDK uploads the media to its file server first and reports
     * progress along the way.
     */
    public void sendMediaMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    /** The app uploads the media itself; the message goes out once the uploader reports success. */
    public void sendMediaMessage(final Message message, final String pushContent, final String pushData, final IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSenderUserId(currentUserId);
        callback.onAttached(message, new IRongCallback.MediaMessageUploader() {
            @Override
            public void update(int progress) {
                main.post(() -> callback.onProgress(message, progress));
            }

            @Override
            public void success(Uri uploadedUri) {
                MessageContent content = message.getContent();
                if (content instanceof ImageMessage) {
                    ((ImageMessage) content).setRemoteUri(uploadedUri);
                } else if (content instanceof SightMessage) {
                    ((SightMessage) content).setMediaUrl(uploadedUri);
                } else if (content instanceof HQVoiceMessage) {
                    ((HQVoiceMessage) content).setMediaUrl(uploadedUri);
                } else if (content instanceof GIFMessage) {
                    ((GIFMessage) content).setRemoteUri(uploadedUri);
                } else if (content instanceof MediaMessageContent) {
                    ((MediaMessageContent) content).setMediaUrl(uploadedUri);
                }
                main.post(() -> sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message m) {
                    }

                    @Override
                    public void onSuccess(Message m) {
                        callback.onSuccess(m);
                    }

                    @Override
                    public void onError(Message m, ErrorCode errorCode) {
                        callback.onError(m, errorCode);
                    }
                }));
            }

            @Override
            public void error() {
                message.setSentStatus(Message.SentStatus.FAILED);
                main.post(() -> callback.onError(message, ErrorCode.RC_MSG_SEND_FAIL));
            }

            @Override
            public void cancel() {
                message.setSentStatus(Message.SentStatus.CANCELED);
                main.post(() -> callback.onCanceled(message));
            }
        });
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, final ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(sentStatus);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        JsonObject req = request("insert");
        req.add("msg", toJson(message));
        call(req, resp -> {
            if (ok(resp)) {
                deliver(callback, toMessage(resp.getAsJsonObject("msg")));
            } else {
                fail(callback, resp);
            }
        });
    }

    public void recallMessage(final Message message, String pushContent, final ResultCallback<RecallNotificationMessage> callback) {
        // pushContent is ignored here. The SDK uses it for the push notification about the recall.
        final RecallNotificationMessage notice = RecallNotificationMessage.obtain(currentUserId, System.currentTimeMillis(), message.getObjectName());
        JsonObject req = request("recall");
        req.addProperty("uid", message.getUId());
        req.addProperty("objectName", "RC:RcNtf");
        req.addProperty("content", Base64.encodeToString(notice.encode(), Base64.NO_WRAP));
        call(req, resp -> {
            if (ok(resp)) {
                message.setContent(notice);
                deliver(callback, notice);
            } else {
                fail(callback, resp);
            }
        });
    }

    // ---- reading

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        JsonObject req = request("convList");
        if (types != null && types.length > 0) {
            JsonArray a = new JsonArray();
            for (Conversation.ConversationType t : types) {
                a.add(t.getValue());
            }
            req.add("types", a);
        }
        call(req, resp -> {
            if (ok(resp)) {
                List<Conversation> list = new ArrayList<>();
                for (JsonElement e : resp.getAsJsonArray("list")) {
                    list.add(toConversation(e.getAsJsonObject()));
                }
                deliver(callback, list);
            } else {
                fail(callback, resp);
            }
        });
    }

    /** Conversations older than timeStamp (0: from the newest), at most count of them. */
    public void getConversationListByPage(final ResultCallback<List<Conversation>> callback, final long timeStamp, final int count, Conversation.ConversationType... types) {
        // Fetches the whole list and filters it on the client, keeping up to count entries older
        // than timeStamp in the order the server returned them. With timeStamp 0 and count 2, the
        // first two conversations are kept. The SDK asks for just that page.
        getConversationList(new ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> all) {
                List<Conversation> page = new ArrayList<>();
                for (Conversation c : all) {
                    if ((timeStamp <= 0 || c.getSentTime() < timeStamp) && page.size() < count) {
                        page.add(c);
                    }
                }
                callback.onSuccess(page);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, types);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Conversation> callback) {
        call(target(request("conv"), type, targetId), resp -> {
            if (ok(resp)) {
                deliver(callback, toConversation(resp.getAsJsonObject("conv")));
            } else {
                deliver(callback, null);
            }
        });
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        JsonObject req = target(request("history"), type, targetId);
        req.addProperty("before", oldestMessageId);
        req.addProperty("count", count);
        callList(req, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, List<String> objectNames, long timestamp, int count, RongCommonDefine.GetMessageDirection direction, ResultCallback<List<Message>> callback) {
        JsonObject req = target(request("history"), type, targetId);
        req.addProperty("time", timestamp);
        req.addProperty("count", count);
        req.addProperty("newer", direction == RongCommonDefine.GetMessageDirection.BEHIND);
        if (objectNames != null) {
            JsonArray a = new JsonArray();
            objectNames.forEach(a::add);
            req.add("names", a);
        }
        callList(req, callback);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    public void getMessage(int messageId, final ResultCallback<Message> callback) {
        JsonObject req = request("get");
        req.addProperty("id", messageId);
        call(req, resp -> {
            if (ok(resp)) {
                deliver(callback, toMessage(resp.getAsJsonObject("msg")));
            } else {
                fail(callback, resp);
            }
        });
    }

    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames, final ResultCallback<List<SearchConversationResult>> callback) {
        JsonObject req = request("search");
        req.addProperty("keyword", keyword);
        JsonArray t = new JsonArray();
        for (Conversation.ConversationType type : types) {
            t.add(type.getValue());
        }
        req.add("types", t);
        JsonArray n = new JsonArray();
        for (String name : objectNames) {
            n.add(name);
        }
        req.add("names", n);
        call(req, resp -> {
            if (ok(resp)) {
                List<SearchConversationResult> list = new ArrayList<>();
                for (JsonElement e : resp.getAsJsonArray("list")) {
                    SearchConversationResult r = new SearchConversationResult();
                    r.setConversation(toConversation(e.getAsJsonObject()));
                    r.setMatchCount(e.getAsJsonObject().get("matches").getAsInt());
                    list.add(r);
                }
                deliver(callback, list);
            } else {
                fail(callback, resp);
            }
        });
    }

    // ---- changing

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        JsonObject req = request("delete");
        JsonArray a = new JsonArray();
        for (int id : messageIds) {
            a.add(id);
        }
        req.add("ids", a);
        callBoolean(req, callback);
    }

    /** Deletes every message of one conversation. */
    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callBoolean(target(request("clean"), type, targetId), callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callBoolean(target(request("clean"), type, targetId), callback);
    }

    /**
     * cleanRemote is ignored here, and the same clean request is sent either way. The SDK clears
     * server-side history only when cleanRemote is true.
     */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote, OperationCallback callback) {
        JsonObject req = target(request("clean"), type, targetId);
        if (recordTime > 0) {
            req.addProperty("before", recordTime);
        }
        callOperation(req, callback);
    }

    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages, OperationCallback callback) {
        JsonObject req = request("deleteUids");
        JsonArray a = new JsonArray();
        for (Message m : messages) {
            if (m.getUId() != null) {
                a.add(m.getUId());
            }
        }
        req.add("uids", a);
        callOperation(req, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callBoolean(target(request("removeConv"), type, targetId), callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callBoolean(target(request("clearUnread"), type, targetId), callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, long timestamp, OperationCallback callback) {
        JsonObject req = target(request("clearUnread"), type, targetId);
        req.addProperty("before", timestamp);
        callOperation(req, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, final Conversation.ConversationNotificationStatus notificationStatus, final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        JsonObject req = target(request("setConv"), type, targetId);
        req.addProperty("notify", notificationStatus.getValue());
        call(req, resp -> {
            if (ok(resp)) {
                deliver(callback, notificationStatus);
            } else {
                fail(callback, resp);
            }
        });
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, final boolean isTop, final ResultCallback<Boolean> callback) {
        JsonObject req = target(request("setConv"), type, targetId);
        req.addProperty("top", isTop);
        call(req, resp -> {
            if (ok(resp)) {
                deliver(callback, true);
            } else {
                fail(callback, resp);
            }
        });
    }

    // ---- the wire

    private static JsonObject request(String op) {
        JsonObject req = new JsonObject();
        req.addProperty("op", op);
        return req;
    }

    private static JsonObject target(JsonObject req, Conversation.ConversationType type, String targetId) {
        req.addProperty("type", type.getValue());
        req.addProperty("targetId", targetId);
        return req;
    }

    private static boolean ok(JsonObject resp) {
        return resp.get("ok").getAsBoolean();
    }

    private static ErrorCode code(JsonObject resp) {
        return ErrorCode.valueOf(resp.has("code") ? resp.get("code").getAsInt() : -1);
    }

    private void callList(JsonObject req, final ResultCallback<List<Message>> callback) {
        call(req, resp -> {
            if (ok(resp)) {
                List<Message> list = new ArrayList<>();
                for (JsonElement e : resp.getAsJsonArray("list")) {
                    list.add(toMessage(e.getAsJsonObject()));
                }
                deliver(callback, list);
            } else {
                fail(callback, resp);
            }
        });
    }

    private void callBoolean(JsonObject req, final ResultCallback<Boolean> callback) {
        call(req, resp -> {
            if (ok(resp)) {
                deliver(callback, true);
            } else {
                fail(callback, resp);
            }
        });
    }

    private void callOperation(JsonObject req, final OperationCallback callback) {
        call(req, resp -> {
            if (callback == null) {
                return;
            }
            if (ok(resp)) {
                callback.onSuccess();
            } else {
                callback.onError(code(resp));
            }
        });
    }

    private static <T> void deliver(ResultCallback<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    private static void fail(ResultCallback<?> callback, JsonObject resp) {
        if (callback != null) {
            callback.onError(code(resp));
        }
    }

    /** Sends a request; the reply comes back on the main thread (an error when not connected). */
    private void call(final JsonObject req, final Reply reply) {
        io.execute(() -> {
            synchronized (this) {
                if (out != null) {
                    int n = ++seq;
                    req.addProperty("seq", n);
                    pending.put(n, reply);
                    try {
                        out.write(req.toString());
                        out.write('\n');
                        out.flush();
                        return;
                    } catch (IOException e) {
                        pending.remove(n);
                    }
                }
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("ok", false);
            resp.addProperty("code", ErrorCode.RC_NET_CHANNEL_INVALID.getValue());
            main.post(() -> reply.done(resp));
        });
    }

    private void open(final String token, final ConnectCallback callback) {
        close(null);
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        io.execute(() -> {
            String setting = System.getProperty("rong.im.server", System.getenv("RONG_IM_SERVER"));
            String host = "127.0.0.1";
            int port = IMServer.DEFAULT_PORT;
            if (setting != null && setting.lastIndexOf(':') > 0) {
                host = setting.substring(0, setting.lastIndexOf(':')).trim();
                port = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1).trim());
            }
            final Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, port), 5000);
                synchronized (this) {
                    socket = s;
                    out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                }
                Thread reader = new Thread(() -> readLoop(s), "im-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                main.post(() -> {
                    setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                    if (callback != null) {
                        callback.onError(ConnectionErrorCode.RC_NET_UNAVAILABLE);
                    }
                });
                return;
            }
            JsonObject req = request("connect");
            req.addProperty("token", token);
            call(req, resp -> {
                if (ok(resp)) {
                    currentUserId = resp.get("userId").getAsString();
                    if (callback != null) {
                        // Always reports DATABASE_OPEN_SUCCESS and never DATABASE_OPEN_ERROR,
                        // because nothing here opens a database. The SDK reports the real outcome
                        // of opening its local store.
                        callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    }
                    setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    if (callback != null) {
                        callback.onSuccess(currentUserId);
                    }
                } else {
                    close(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                    }
                }
            });
        });
    }

    private void readLoop(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                final JsonObject o = JsonParser.parseString(line).getAsJsonObject();
                if (o.has("push")) {
                    main.post(() -> onPush(o));
                } else {
                    final Reply reply;
                    synchronized (this) {
                        reply = pending.remove(o.get("seq").getAsInt());
                    }
                    if (reply != null) {
                        main.post(() -> reply.done(o));
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
        main.post(() -> {
            if (socket == s) {
                close(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            }
        });
    }

    private void onPush(JsonObject o) {
        String kind = o.get("push").getAsString();
        if ("kicked".equals(kind)) {
            close(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            return;
        }
        Message message = toMessage(o.getAsJsonObject("msg"));
        if ("recall".equals(kind)) {
            if (recallListener != null && message.getContent() instanceof RecallNotificationMessage) {
                recallListener.onMessageRecalled(message, (RecallNotificationMessage) message.getContent());
            }
        } else if (receiveListener != null) {
            int left = o.get("left").getAsInt();
            if (receiveListener instanceof OnReceiveMessageWrapperListener) {
                ((OnReceiveMessageWrapperListener) receiveListener).onReceived(message, left, false, o.get("offline").getAsBoolean());
            } else {
                receiveListener.onReceived(message, left);
            }
        }
    }

    /** Drops the connection; pending requests fail. A null status reports nothing. */
    private void close(ConnectionStatusListener.ConnectionStatus newStatus) {
        final List<Reply> failed;
        synchronized (this) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            socket = null;
            out = null;
            failed = new ArrayList<>(pending.values());
            pending.clear();
        }
        for (Reply r : failed) {
            JsonObject resp = new JsonObject();
            resp.addProperty("ok", false);
            resp.addProperty("code", ErrorCode.RC_NET_CHANNEL_INVALID.getValue());
            main.post(() -> r.done(resp));
        }
        if (newStatus != null) {
            currentUserId = null;
            setStatus(newStatus);
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        boolean changed = status != newStatus;
        status = newStatus;
        if (changed && statusListener != null) {
            statusListener.onChanged(newStatus);
        }
    }

    // ---- converting

    private static JsonObject toJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("type", m.getConversationType().getValue());
        o.addProperty("targetId", m.getTargetId());
        MessageContent content = m.getContent();
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        o.addProperty("objectName", tag != null ? tag.value() : m.getObjectName());
        o.addProperty("flag", tag != null ? tag.flag() : MessageTag.ISCOUNTED);
        byte[] data = content.encode();
        o.addProperty("content", Base64.encodeToString(data == null ? new byte[0] : data, Base64.NO_WRAP));
        if (content instanceof TextMessage) {
            o.addProperty("words", ((TextMessage) content).getContent());
        }
        if (m.getSenderUserId() != null) {
            o.addProperty("sender", m.getSenderUserId());
        }
        o.addProperty("dir", m.getMessageDirection() == Message.MessageDirection.RECEIVE ? 2 : 1);
        if (m.getSentStatus() != null) {
            o.addProperty("status", m.getSentStatus().getValue());
        }
        o.addProperty("sentTime", m.getSentTime() > 0 ? m.getSentTime() : System.currentTimeMillis());
        if (m.getExtra() != null) {
            o.addProperty("extra", m.getExtra());
        }
        return o;
    }

    private static Message toMessage(JsonObject o) {
        Message m = new Message();
        m.setConversationType(Conversation.ConversationType.setValue(o.get("type").getAsInt()));
        m.setTargetId(o.get("targetId").getAsString());
        fill(m, o);
        m.setMessageDirection(Message.MessageDirection.setValue(o.get("dir").getAsInt()));
        m.setSenderUserId(o.has("sender") ? o.get("sender").getAsString() : null);
        m.setReceivedStatus(new Message.ReceivedStatus(o.has("recv") ? o.get("recv").getAsInt() : 0));
        m.setReceivedTime(o.has("receivedTime") ? o.get("receivedTime").getAsLong() : 0);
        m.setExtra(o.has("extra") ? o.get("extra").getAsString() : null);
        String objectName = o.get("objectName").getAsString();
        m.setContent(decode(objectName, Base64.decode(o.get("content").getAsString(), Base64.NO_WRAP)));
        m.setObjectName(objectName);
        return m;
    }

    /** Copies what the server assigned (id, uid, time, status) onto a message. */
    private static void fill(Message m, JsonObject o) {
        m.setMessageId(o.get("id").getAsInt());
        if (o.has("uid")) {
            m.setUId(o.get("uid").getAsString());
        }
        m.setSentTime(o.get("sentTime").getAsLong());
        m.setSentStatus(Message.SentStatus.setValue(o.has("status") ? o.get("status").getAsInt() : 30));
    }

    private static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Conversation toConversation(JsonObject o) {
        Conversation c = new Conversation();
        c.setConversationType(Conversation.ConversationType.setValue(o.get("type").getAsInt()));
        c.setTargetId(o.get("targetId").getAsString());
        c.setTop(o.get("top").getAsBoolean());
        c.setNotificationStatus(Conversation.ConversationNotificationStatus.setValue(o.get("notify").getAsInt()));
        c.setUnreadMessageCount(o.has("unread") ? o.get("unread").getAsInt() : 0);
        if (o.has("latest")) {
            Message latest = toMessage(o.getAsJsonObject("latest"));
            c.setLatestMessage(latest.getContent());
            c.setObjectName(latest.getObjectName());
            c.setSenderUserId(latest.getSenderUserId());
            c.setSentTime(latest.getSentTime());
            c.setReceivedTime(latest.getReceivedTime());
        }
        return c;
    }

    // ---- callbacks and codes

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class OnReceiveMessageWrapperListener implements OnReceiveMessageListener {
        @Override
        public boolean onReceived(Message message, int left) {
            return onReceived(message, left, false, false);
        }

        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum ConnectionErrorCode {
        RC_NET_UNAVAILABLE(30002), RC_CONN_TOKEN_INCORRECT(31004);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Holds only five codes, and any other number from the server maps to UNKNOWN through valueOf.
     * The SDK's enum names many more codes.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        NOT_IN_GROUP(22406, "not in group"),
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        RC_MSG_SEND_FAIL(30003, "send failed"),
        PARAMETER_ERROR(33003, "not found");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (c.value == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }
}
