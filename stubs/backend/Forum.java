/*
 * Part of the stand-in for the app's own backend: posts with their pictures, replies and likes, the feeds, and the
 * "something new" flags behind the moments tab. Kept in memory, like the rest of the stand-in.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.ok;
import static backend.Backend.put;
import static backend.Backend.text;
import static backend.Backend.time;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Forum {
    static class Post {
        final int id;
        final String author, content, position;
        final JSONArray images = new JSONArray();
        final long time = System.currentTimeMillis();
        int browseTimes;
        final List<Reply> replies = new ArrayList<>();
        final Map<String, Long> likes = new LinkedHashMap<>();

        Post(int id, String author, String content, String position) {
            this.id = id;
            this.author = author;
            this.content = content;
            this.position = position;
        }
    }

    static class Reply {
        final int id;
        final String from, to, content;
        final long time = System.currentTimeMillis();

        Reply(int id, String from, String to, String content) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.content = content;
        }
    }

    private final Backend b;
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    private int nextId = 1;

    Forum(Backend backend) {
        b = backend;
        Http http = b.http;
        http.route("Forum/addPost", this::addPost);
        http.route("Forum/getMyPostCount", this::getMyPostCount);
        http.route("Forum/getAllPost", r -> feed(r, "allFeed", p -> true));
        http.route("Forum/getCollectPost", r -> feed(r, "collectFeed", p -> b.follows(r.get("usertel", ""), p.author)));
        http.route("Forum/getMyPost", r -> feed(r, "myFeed", p -> p.author.equals(r.get("usertel"))));
        http.route("Forum/getSomebodyPost", r -> feed(r, null, p -> p.author.equals(r.get("requestUserTel"))));
        http.route("Forum/getPostInfoByPostId", this::getPostInfoByPostId);
        http.route("Forum/addReply", this::addReply);
        http.route("Forum/deleteReply", this::deleteReply);
        http.route("Forum/deletePost", this::deletePost);
        http.route("Forum/addZan", this::addZan);
        http.route("Forum/getRecentZanInfo", r -> b.eventList(r, zanEvents(), true, "zan"));
        http.route("Forum/getRecentBeZanInfo", r -> b.eventList(r, zanEvents(), false, null));
        http.route("Forum/newAllRelatedDynamic", r -> dynamic(r, "allFeed", p -> true, false));
        http.route("Forum/newCollectRelatedDynamic", r -> dynamic(r, "collectFeed", p -> b.follows(r.get("usertel", ""), p.author), false));
        http.route("Forum/newMyRelatedDynamic", r -> dynamic(r, "myFeed", p -> p.author.equals(r.get("usertel")), true));
        http.route("Forum/newReplyCount", this::newReplyCount);
        http.route("Forum/getAllReply", this::getAllReply);
    }

    /** Every like as an event: liker -> post author, with the post's text. */
    List<Backend.Event> zanEvents() {
        List<Backend.Event> events = new ArrayList<>();
        for (Post p : posts.values()) {
            for (Map.Entry<String, Long> like : p.likes.entrySet()) {
                Backend.Event e = new Backend.Event(like.getKey(), p.author, p.content);
                e.time = like.getValue();
                events.add(e);
            }
        }
        events.sort((x, y) -> Long.compare(x.time, y.time));
        return events;
    }

    private String nick(String tel) {
        Backend.User u = b.users.get(tel);
        return u == null ? "" : text(u.info, "nick");
    }

    private String avatar(String tel) {
        Backend.User u = b.users.get(tel);
        return u == null ? "" : text(u.info, "avatar");
    }

    JSONObject json(Post p, String viewer) {
        Backend.User author = b.users.get(p.author);
        JSONObject o = new JSONObject();
        put(o, "postId", String.valueOf(p.id));
        put(o, "usertel", p.author);
        put(o, "nick", nick(p.author));
        put(o, "avatar", avatar(p.author));
        put(o, "vip", author != null && Backend.isVip(author) ? 1 : 0);
        put(o, "time", time(p.time));
        put(o, "position", p.position == null || p.position.isEmpty() ? "nullnullnullnull" : p.position);
        put(o, "content", p.content);
        put(o, "images", p.images);
        put(o, "browseTimes", p.browseTimes);
        put(o, "replyCount", p.replies.size());
        JSONArray replies = new JSONArray();
        for (Reply r : p.replies) {
            JSONObject ro = new JSONObject();
            put(ro, "replyId", String.valueOf(r.id));
            put(ro, "usertel", r.from);
            put(ro, "reply_usertel", r.from);
            put(ro, "nick", nick(r.from));
            put(ro, "avatar", avatar(r.from));
            put(ro, "who", r.to == null || r.to.isEmpty() ? "" : nick(r.to));
            put(ro, "time", time(r.time));
            put(ro, "content", r.content);
            replies.put(ro);
        }
        put(o, "replyList", replies);
        put(o, "zan", p.likes.containsKey(viewer) ? 1 : 0);
        JSONArray zanAvatars = new JSONArray();
        for (String liker : p.likes.keySet()) {
            zanAvatars.put(avatar(liker));
        }
        put(o, "zanAvatar", zanAvatars);
        put(o, "collect", viewer != null && b.follows(viewer, p.author) ? 1 : 0);
        return o;
    }

    /** The posts I may still publish: 5 in all without VIP, 3 a day with it. */
    JSONObject getMyPostCount(Http.Req req) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        int all = 0, today = 0;
        String day = time(System.currentTimeMillis()).substring(0, 10);
        for (Post p : posts.values()) {
            if (p.author.equals(me.tel)) {
                all++;
                today += time(p.time).startsWith(day) ? 1 : 0;
            }
        }
        if (!Backend.isVip(me) && all >= 5) {
            return answer(2, "普通用户总共最多只能发5个帖子");
        }
        if (Backend.isVip(me) && today >= 3) {
            return answer(3, "会员每天最多发3条帖子");
        }
        return ok("");
    }

    JSONObject addPost(Http.Req req) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        if (req.get("content", "").isEmpty() && req.files.isEmpty()) {
            return answer(0, "内容不能为空");
        }
        Post p = new Post(nextId++, me.tel, req.get("content", ""), req.get("position"));
        List<String> names = new ArrayList<>(req.files.keySet());
        names.sort((x, y) -> Integer.compare(Backend.number(x), Backend.number(y)));
        for (String name : names) {
            if (name.matches("post_image\\d+")) {
                p.images.put(b.http.store(req.files.get(name)));
            }
        }
        posts.put(p.id, p);
        return ok("发布成功");
    }

    JSONObject feed(Http.Req req, String seenKey, Predicate<Post> which) {
        String viewer = req.get("usertel", "");
        List<JSONObject> list = new ArrayList<>();
        List<Post> all = new ArrayList<>(posts.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (which.test(all.get(i))) {
                list.add(json(all.get(i), viewer));
            }
        }
        Backend.User me = b.users.get(viewer);
        if (seenKey != null && me != null) {
            me.seen.put(seenKey, System.currentTimeMillis());
        }
        return Backend.page(req, list, "totalCount", list.size());
    }

    private Post post(Http.Req req, String key) {
        return posts.get(Backend.number(req.get(key, "")));
    }

    JSONObject getPostInfoByPostId(Http.Req req) {
        Post p = post(req, "post_id");
        if (p == null) {
            return answer(0, "帖子不存在");
        }
        p.browseTimes++;
        return ok("", "users", json(p, req.get("usertel", "")));
    }

    JSONObject addReply(Http.Req req) {
        Post p = post(req, "postId");
        if (p == null || !b.users.containsKey(req.get("replyTel", ""))) {
            return answer(0, "帖子不存在");
        }
        if (req.get("content", "").isEmpty()) {
            return answer(0, "评论不能为空");
        }
        Reply reply = new Reply(nextId++, req.get("replyTel"), req.get("who", ""), req.get("content"));
        p.replies.add(reply);
        return ok("评论成功", "replyId", String.valueOf(reply.id));
    }

    JSONObject deleteReply(Http.Req req) {
        Post p = post(req, "postId");
        int replyId = Backend.number(req.get("replyId", ""));
        for (Reply r : p == null ? new ArrayList<Reply>() : p.replies) {
            if (r.id == replyId) {
                if (!r.from.equals(req.get("usertel"))) {
                    return answer(0, "只能删除自己的评论");
                }
                p.replies.remove(r);
                return ok("删除成功");
            }
        }
        return answer(0, "评论不存在");
    }

    JSONObject deletePost(Http.Req req) {
        Post p = post(req, "postId");
        if (p == null) {
            return answer(0, "帖子不存在");
        }
        if (!p.author.equals(req.get("usertel"))) {
            return answer(0, "只能删除自己的帖子");
        }
        posts.remove(p.id);
        return ok("删除成功");
    }

    JSONObject addZan(Http.Req req) {
        Post p = post(req, "postId");
        String liker = req.get("replyTel", "");
        if (p == null || !b.users.containsKey(liker)) {
            return answer(0, "帖子不存在");
        }
        if (p.likes.remove(liker) != null) {
            return answer(0, "取消赞成功");
        }
        p.likes.put(liker, System.currentTimeMillis());
        return ok("点赞成功");
    }

    /** 1 when something newer than my last look at that feed came from somebody else. */
    JSONObject dynamic(Http.Req req, String seenKey, Predicate<Post> which, boolean onMyPosts) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        long seen = me.seen.getOrDefault(seenKey, 0L);
        boolean news = false;
        for (Post p : posts.values()) {
            if (!which.test(p)) {
                continue;
            }
            if (onMyPosts) {
                for (Reply r : p.replies) {
                    news |= r.time > seen && !r.from.equals(me.tel);
                }
                for (Map.Entry<String, Long> like : p.likes.entrySet()) {
                    news |= like.getValue() > seen && !like.getKey().equals(me.tel);
                }
            } else {
                news |= p.time > seen && !p.author.equals(me.tel);
            }
        }
        return ok("", "dynamic", news ? 1 : 0);
    }

    /** Replies by others to my posts, newest first. */
    private List<JSONObject> repliesToMe(Backend.User me) {
        List<JSONObject> list = new ArrayList<>();
        for (Post p : posts.values()) {
            for (Reply r : p.author.equals(me.tel) ? p.replies : new ArrayList<Reply>()) {
                if (!r.from.equals(me.tel)) {
                    JSONObject o = new JSONObject();
                    Backend.User from = b.users.get(r.from);
                    put(o, "reply_nick", nick(r.from));
                    put(o, "reply_avatar", avatar(r.from));
                    put(o, "reply_content", r.content);
                    put(o, "reply_time", time(r.time));
                    put(o, "post_content", p.content);
                    put(o, "post_id", String.valueOf(p.id));
                    put(o, "vip", from == null ? 0 : from.info.optInt("zvip") == 1 ? 1 : from.info.optInt("pvip") == 1 ? 2
                            : from.info.optInt("rvip") == 1 ? 3 : 0);
                    put(o, "time", r.time);
                    list.add(o);
                }
            }
        }
        list.sort((x, y) -> Long.compare(y.optLong("time"), x.optLong("time")));
        return list;
    }

    JSONObject newReplyCount(Http.Req req) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        long seen = me.seen.getOrDefault("replies", 0L);
        int count = 0;
        for (JSONObject o : repliesToMe(me)) {
            count += o.optLong("time") > seen ? 1 : 0;
        }
        return ok("", "newReplyCount", count);
    }

    JSONObject getAllReply(Http.Req req) {
        Backend.User me = b.user(req);
        if (me == null) {
            return answer(0, "该用户不存在");
        }
        me.seen.put("replies", System.currentTimeMillis());
        return ok("", "replyList", new JSONArray(repliesToMe(me)));
    }
}
