// Moments endpoints of the app-server stand-in (see AppServer): posts with their pictures (sent as
// data URIs, kept in the store's files), comments and replies, likes, notices of likes and comments,
// hidden and deleted posts. A feed holds my posts and my friends' public posts, less those the
// friends' posts switches (Store.postSwitches) or my hidden list keep away.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class MomentsApi {
    /** Longest side of a picture in a post, in dp, as the app's own publish screen scales them. */
    private static final int PICTURE_SIDE = 260;
    private static final int PUBLIC = 2;
    private static final int LIKE = 1, COMMENT = 2;

    static class Picture {
        String path;
        String type;
        int width;
        int height;
    }

    static class Post {
        long id;
        long userId;
        String content = "";
        int openType = PUBLIC;
        int postType = 1;
        String uniqueId = "";
        long createdAt = System.currentTimeMillis();
        final List<Picture> pictures = new ArrayList<>();
        final Set<Long> likes = new LinkedHashSet<>();
        final Set<Long> hiddenFor = new HashSet<>();
    }

    static class Comment {
        long id;
        long postId;
        long userId;
        long fatherId;
        String content = "";
        long createdAt = System.currentTimeMillis();
    }

    static class Notice {
        long id;
        long to;
        long from;
        int type;
        long postId;
        long commentId;
        String comment = "";
        String toComment = "";
        boolean read;
        long createdAt = System.currentTimeMillis();
    }

    private final AppServer server;
    private final Store store;
    private final NearbyApi nearby;
    private final TaskApi tasks;
    private final Map<Long, Post> posts;
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private long nextPost = 1, nextComment = 1, nextNotice = 1;

    MomentsApi(AppServer server, NearbyApi nearby, TaskApi tasks) {
        this.server = server;
        this.nearby = nearby;
        this.tasks = tasks;
        this.store = server.store;
        this.posts = store.posts;
        server.route("GET", "v1/forumPost/findPostList", true, this::feed);
        server.route("POST", "v1/forumPost/findPostFromUniqueId", true, this::byUniqueId);
        server.route("POST", "v1/forumPost/addPost", true, this::publish);
        server.route("GET", "v1/forumPost/findPostDetail", true, this::detail);
        server.route("GET", "v1/forumPost/findOppositePostList", true, this::ofUser);
        server.route("DELETE", "v1/forumPost/delPost", true, this::delete);
        server.route("POST", "v1/forumPost/hidePost", true, this::hide);
        server.route("POST", "v1/forumPost/addPostLike", true, r -> like(r, true));
        server.route("DELETE", "v1/forumPost/delPostLike", true, r -> like(r, false));
        server.route("GET", "v1/forumPost/findPostLikeList", true, this::likes);
        server.route("POST", "v1/forumPost/addPostComment", true, this::comment);
        server.route("GET", "v1/forumPost/findPostCommentList", true, this::commentList);
        server.route("DELETE", "v1/forumPost/delPostComment", true, this::deleteComment);
        server.route("GET", "v1/forumPost/findNewestPostNoticeTip", true, r -> ok(noticeTip(r)));
        server.route("GET", "v4/rankingList/getFindSetting", true, this::discover);
        server.route("GET", "v1/forumPost/findPostNoticeList", true, this::noticeList);
        server.route("DELETE", "v1/forumPost/delPostNotice", true, this::deleteNotice);
        server.route("DELETE", "v1/forumPost/delPostNoticeList", true, this::clearNotices);
    }

    private static boolean switched(Store store, long owner, long friend, String name) {
        return store.postSwitches.contains(owner + ":" + friend + ":" + name);
    }

    private boolean switched(long owner, long friend, String name) {
        return switched(store, owner, friend, name);
    }

    /** Whether the viewer sees the owner's posts: their own, or a friend's that no switch keeps away. */
    static boolean showsPosts(Store store, long viewer, long owner) {
        return owner == viewer || store.friend(viewer, owner) != null
                && !switched(store, viewer, owner, "unLook") && !switched(store, owner, viewer, "unBeLook");
    }

    /** Whether the viewer sees the post: their own, or a public one of a friend whose posts they see. */
    private static boolean sees(Store store, long viewer, Post p) {
        return !p.hiddenFor.contains(viewer) && showsPosts(store, viewer, p.userId) && (p.userId == viewer || p.openType == PUBLIC);
    }

    private boolean sees(long viewer, Post p) {
        return sees(store, viewer, p);
    }

    /** The owner's newest pictures the viewer sees, at most four (the album on their home page). */
    static JsonArray album(Store store, AppServer.Req r, long owner) {
        JsonArray out = new JsonArray();
        List<Post> all = new ArrayList<>(store.posts.values());
        for (int i = all.size() - 1; i >= 0 && out.size() < 4; i--) {
            Post p = all.get(i);
            for (int j = 0; p.userId == owner && sees(store, r.user.id, p) && j < p.pictures.size() && out.size() < 4; j++) {
                out.add(Views.url(r, p.pictures.get(j).path));
            }
        }
        return out;
    }

    private Post visiblePost(AppServer.Req r) {
        Post p = posts.get(r.id("postId"));
        return p == null || !sees(r.user.id, p) ? null : p;
    }

    static String ago(long t) {
        long minutes = (System.currentTimeMillis() - t) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    private JsonObject postView(AppServer.Req r, Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("postId", String.valueOf(p.id));
        o.addProperty("userId", String.valueOf(p.userId));
        o.addProperty("content", p.content);
        o.addProperty("openType", String.valueOf(p.openType));
        o.addProperty("postType", String.valueOf(p.postType));
        o.addProperty("isThirdAdv", 0);
        o.addProperty("createdAt", ago(p.createdAt));
        o.addProperty("likeCount", String.valueOf(p.likes.size()));
        o.addProperty("commentCount", String.valueOf(commentsOf(p.id).size()));
        o.addProperty("alreadyLike", p.likes.contains(r.user.id) ? "1" : "0");
        JsonArray attach = new JsonArray();
        for (Picture pic : p.pictures) {
            JsonObject a = new JsonObject();
            a.addProperty("attachPath", Views.url(r, pic.path));
            a.addProperty("thumbAttachPath", Views.url(r, pic.path));
            a.addProperty("attachType", pic.type);
            a.addProperty("width", pic.width);
            a.addProperty("height", pic.height);
            attach.add(a);
        }
        o.add("postAttach", attach);
        o.add("shortUser", Views.shortUser(store, r, store.users.get(p.userId)));
        return o;
    }

    private JsonObject postPage(AppServer.Req r, List<Post> all) {
        List<Post> shown = new ArrayList<>(all);
        java.util.Collections.reverse(shown);
        JsonArray list = new JsonArray();
        for (Post p : SocialApi.page(shown, r)) {
            list.add(postView(r, p));
        }
        return SocialApi.pageData(list, shown.size());
    }

    private JsonObject feed(AppServer.Req r) {
        List<Post> all = new ArrayList<>();
        for (Post p : posts.values()) {
            if (sees(r.user.id, p)) {
                all.add(p);
            }
        }
        return ok(postPage(r, all));
    }

    /** One person's posts as the viewer may see them, with the person's name and avatar. */
    private JsonObject ofUser(AppServer.Req r) {
        Store.User u = store.users.get(r.id("oppositeUserId"));
        if (u == null) {
            return fail("2001", "用户不存在");
        }
        List<Post> all = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.userId == u.id && sees(r.user.id, p)) {
                all.add(p);
            }
        }
        JsonObject answer = ok(postPage(r, all));
        JsonObject who = Views.shortUser(store, r, u);
        answer.add("userInfo", who);
        answer.addProperty("bottomTxt", all.isEmpty() ? "暂无动态" : "没有更多了");
        return answer;
    }

    private JsonObject byUniqueId(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (Post p : posts.values()) {
            if (p.userId == r.user.id && !r.p("uniqueId").isEmpty() && p.uniqueId.equals(r.p("uniqueId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("postId", p.id);
                o.addProperty("uniqueId", p.uniqueId);
                o.addProperty("createdAt", ago(p.createdAt));
                list.add(o);
            }
        }
        return ok(list);
    }

    /** A picture sent as a data URI ("data:image/png;base64,…"), kept in the store's files. */
    private Picture picture(String uri) {
        int comma = uri.indexOf(',');
        if (!uri.startsWith("data:") || comma < 0) {
            return null;
        }
        byte[] bytes = Base64.getMimeDecoder().decode(uri.substring(comma + 1).getBytes(StandardCharsets.US_ASCII));
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return null;
        }
        Picture pic = new Picture();
        pic.path = store.saveFile(bytes);
        pic.type = uri.substring(5, uri.indexOf(';') < 0 ? comma : uri.indexOf(';'));
        double scale = Math.min(1, (double) PICTURE_SIDE / Math.max(image.getWidth(), image.getHeight()));
        pic.width = (int) (image.getWidth() * scale);
        pic.height = (int) (image.getHeight() * scale);
        return pic;
    }

    private JsonObject publish(AppServer.Req r) {
        String text = r.p("content");
        String attach = r.p("postAttach");
        if (text.isEmpty() && attach.isEmpty()) {
            return fail("2001", "图片或文字不能都为空哦");
        }
        Post p = new Post();
        p.userId = r.user.id;
        p.content = text;
        p.openType = (int) r.id("openType");
        p.postType = r.p("postType").isEmpty() ? 1 : (int) r.id("postType");
        p.uniqueId = r.p("uniqueId");
        if (!attach.isEmpty()) {
            for (String uri : attach.split("&")) {
                Picture pic = picture(uri);
                if (pic == null) {
                    return fail("2001", "图片格式不支持");
                }
                p.pictures.add(pic);
            }
        }
        p.id = nextPost++;
        posts.put(p.id, p);
        if (p.openType == PUBLIC) {
            tellFriends(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("postId", p.id);
        return ok(d);
    }

    /** The friends who see my posts get the new-post tip (achat:friendPublishPostTip) with my avatar. */
    private void tellFriends(AppServer.Req r) {
        JsonObject tip = new JsonObject();
        tip.addProperty("content", Views.url(r, r.user.avatar));
        for (Long friend : store.friendsOf(r.user.id).keySet()) {
            if (switched(friend, r.user.id, "unLook") || switched(r.user.id, friend, "unBeLook")) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("type", 1);
            m.addProperty("targetId", "a" + r.user.id);
            m.addProperty("objectName", "achat:friendPublishPostTip");
            m.addProperty("flag", 3);
            m.addProperty("content", Base64.getEncoder().encodeToString(tip.toString().getBytes(StandardCharsets.UTF_8)));
            server.im.publish("a" + friend, m);
        }
    }

    private JsonObject detail(AppServer.Req r) {
        Post p = visiblePost(r);
        return p == null ? fail("2001", "该动态已删除或不可见") : ok(postView(r, p));
    }

    private JsonObject delete(AppServer.Req r) {
        Post p = posts.get(r.id("postId"));
        if (p == null || p.userId != r.user.id) {
            return fail("2001", "只能删除自己的动态");
        }
        posts.remove(p.id);
        comments.values().removeIf(c -> c.postId == p.id);
        notices.removeIf(n -> n.postId == p.id);
        return ok(null);
    }

    private JsonObject hide(AppServer.Req r) {
        Post p = visiblePost(r);
        if (p == null) {
            return fail("2001", "该动态已删除或不可见");
        }
        p.hiddenFor.add(r.user.id);
        return ok(null);
    }

    private void notice(long to, AppServer.Req r, int type, Post p, Comment c, String toComment) {
        if (to == r.user.id) {
            return;
        }
        Notice n = new Notice();
        n.id = nextNotice++;
        n.to = to;
        n.from = r.user.id;
        n.type = type;
        n.postId = p.id;
        n.commentId = c == null ? 0 : c.id;
        n.comment = c == null ? "" : c.content;
        n.toComment = toComment;
        notices.add(n);
    }

    private JsonObject like(AppServer.Req r, boolean on) {
        Post p = visiblePost(r);
        if (p == null) {
            return fail("2001", "该动态已删除或不可见");
        }
        if (on && p.likes.add(r.user.id)) {
            notice(p.userId, r, LIKE, p, null, "");
        } else if (!on && p.likes.remove(r.user.id)) {
            notices.removeIf(n -> n.type == LIKE && n.postId == p.id && n.from == r.user.id);
        }
        return ok(null);
    }

    private JsonObject likes(AppServer.Req r) {
        Post p = visiblePost(r);
        if (p == null) {
            return fail("2001", "该动态已删除或不可见");
        }
        List<Long> ids = new ArrayList<>(p.likes);
        JsonArray list = new JsonArray();
        for (Long id : SocialApi.page(ids, r)) {
            list.add(who(r, id));
        }
        return ok(SocialApi.pageData(list, ids.size()));
    }

    /** A short user entry of comments, likes and notices. */
    private JsonObject who(AppServer.Req r, long id) {
        JsonObject o = Views.shortUser(store, r, store.users.get(id));
        o.remove("username");
        return o;
    }

    private List<Comment> commentsOf(long postId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.postId == postId) {
                list.add(c);
            }
        }
        return list;
    }

    /** A comment on a post (postId), or a reply to a comment (fatherId). */
    private JsonObject comment(AppServer.Req r) {
        Comment father = r.p("fatherId").isEmpty() || "0".equals(r.p("fatherId")) ? null : comments.get(r.id("fatherId"));
        Post p = father != null ? posts.get(father.postId) : visiblePost(r);
        if (p == null || !sees(r.user.id, p)) {
            return fail("2001", "该动态已删除或不可见");
        }
        if (r.p("content").isEmpty()) {
            return fail("2001", "评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = nextComment++;
        c.postId = p.id;
        c.userId = r.user.id;
        c.fatherId = father == null ? 0 : father.id;
        c.content = r.p("content");
        comments.put(c.id, c);
        notice(p.userId, r, COMMENT, p, c, father == null ? "" : father.content);
        if (father != null && father.userId != p.userId) {
            notice(father.userId, r, COMMENT, p, c, father.content);
        }
        JsonObject d = new JsonObject();
        d.addProperty("cid", String.valueOf(c.id));
        return ok(d);
    }

    private JsonObject commentList(AppServer.Req r) {
        Post p = visiblePost(r);
        if (p == null) {
            return fail("2001", "该动态已删除或不可见");
        }
        List<Comment> all = commentsOf(p.id);
        JsonArray list = new JsonArray();
        for (Comment c : SocialApi.page(all, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("cid", String.valueOf(c.id));
            o.addProperty("authorId", String.valueOf(p.userId));
            o.addProperty("content", c.content);
            o.addProperty("createdAt", ago(c.createdAt));
            o.add("shortUserView", who(r, c.userId));
            Comment father = comments.get(c.fatherId);
            if (father != null) {
                JsonObject f = new JsonObject();
                f.addProperty("content", father.content);
                f.add("shortUserView", who(r, father.userId));
                o.add("fatherComment", f);
            }
            list.add(o);
        }
        return ok(SocialApi.pageData(list, all.size()));
    }

    /** The comment's writer or the post's author may delete it. */
    private JsonObject deleteComment(AppServer.Req r) {
        Comment c = comments.get(r.id("cId"));
        Post p = c == null ? null : posts.get(c.postId);
        if (c == null || (c.userId != r.user.id && (p == null || p.userId != r.user.id))) {
            return fail("2001", "只能删除自己的评论");
        }
        comments.remove(c.id);
        notices.removeIf(n -> n.commentId == c.id);
        return ok(null);
    }

    private List<Notice> noticesOf(long userId) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) {
            if (n.to == userId && posts.containsKey(n.postId)) {
                list.add(0, n);
            }
        }
        return list;
    }

    /** The count of unread notices and the avatar of the newest one's sender. */
    JsonObject noticeTip(AppServer.Req r) {
        int unread = 0;
        String avatar = "";
        for (Notice n : noticesOf(r.user.id)) {
            if (!n.read) {
                if (unread++ == 0) {
                    avatar = Views.url(r, store.users.get(n.from).avatar);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalCount", String.valueOf(unread));
        d.addProperty("avatar", avatar);
        return d;
    }

    /** The discover tab's badges: unread moments notices, new greetings and the ranking's top avatars. */
    private JsonObject discover(AppServer.Req r) {
        JsonObject d = new JsonObject();
        d.add("postNoticeTip", noticeTip(r));
        d.addProperty("nearbyStatus10Count", nearby.unread(r.user.id));
        d.add("rankingTop3AvatarList", tasks.topAvatars(r));
        return ok(d);
    }

    /**
     * My notices, newest first: isRead=1 asks for the new (unread) ones, minNoticeId for those
     * older than the given one. Listing them marks them read.
     */
    private JsonObject noticeList(AppServer.Req r) {
        List<Notice> all = noticesOf(r.user.id);
        if ("1".equals(r.p("isRead"))) {
            all.removeIf(n -> n.read);
        }
        if (!r.p("minNoticeId").isEmpty()) {
            all.removeIf(n -> n.id >= r.id("minNoticeId"));
        }
        JsonArray list = new JsonArray();
        for (Notice n : SocialApi.page(all, r)) {
            Post p = posts.get(n.postId);
            JsonObject o = new JsonObject();
            o.addProperty("noticeId", String.valueOf(n.id));
            o.addProperty("noticeType", String.valueOf(n.type));
            o.addProperty("postId", String.valueOf(n.postId));
            o.addProperty("cid", String.valueOf(n.commentId));
            o.addProperty("comment", n.comment);
            o.addProperty("toComment", n.toComment);
            o.addProperty("postSummary", p.content.isEmpty() ? "[图片]" : p.content);
            o.addProperty("createdAt", ago(n.createdAt));
            o.add("shortUserView", who(r, n.from));
            list.add(o);
            n.read = true;
        }
        return ok(SocialApi.pageData(list, all.size()));
    }

    private JsonObject deleteNotice(AppServer.Req r) {
        return notices.removeIf(n -> n.to == r.user.id && n.id == r.id("noticeId")) ? ok(null) : fail("2001", "该消息不存在");
    }

    private JsonObject clearNotices(AppServer.Req r) {
        notices.removeIf(n -> n.to == r.user.id);
        return ok(null);
    }
}
