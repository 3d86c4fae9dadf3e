// Stand-in for the app's backend server (not available here): posts (shares) of the discover feed
// with their kept pictures, praises, the praise messages of message/*, and the home cards.
package com.zz.microanswer.standin.backend;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * share/share, share/shareLists, share/shareDetail, share/deleteUserShares, share/recommendShares,
 * message/userMessages and message/deleteUserMessages. Praises arrive over the chat server, which
 * records them through {@link #praise}.
 */
public final class ShareApi {
    private static final int PAGE = 10;

    /** One post; images hold smallImage, bigImage, imgW and imgH. */
    public static final class Post {
        public int shareId;
        public long uid;
        public int type;
        public String content;
        public String address;
        public double lat, lng;
        public long addTime;
        public final List<Map<String, Object>> images = new ArrayList<>();
        public final Set<Long> praisedBy = ConcurrentHashMap.newKeySet();
    }

    /** The module of each running backend, by its store, for the chat server's praises. */
    private static final Map<Store, ShareApi> BY_STORE = new ConcurrentHashMap<>();

    private final Store store;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Newest first; share ids grow with time, so they are also the paging cursor. */
    private final List<Post> posts = new CopyOnWriteArrayList<>();
    /** Praise messages per author, newest first. */
    private final Map<Long, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();

    ShareApi(BackendServer s) {
        store = s.store;
        BY_STORE.put(store, this);
        s.route("share/share", r -> {
            Store.Account a = r.user();
            Post p = new Post();
            p.uid = a.uid;
            p.type = Integer.parseInt(r.param("type", "1"));
            p.content = r.param("content", "");
            // An image post sends its address even when there is none.
            p.address = "null".equals(r.param("address")) ? "" : r.param("address", "");
            p.lat = Double.parseDouble(r.param("lat", "0"));
            p.lng = Double.parseDouble(r.param("lng", "0"));
            for (int i = 0; i < 3; i++) {
                File f = r.file("shareImages[" + i + "]");
                if (f != null) p.images.add(image(r.urlOf(f), f));
            }
            p.addTime = System.currentTimeMillis() / 1000;
            synchronized (posts) {
                p.shareId = nextId.getAndIncrement();
                posts.add(0, p);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shareId", String.valueOf(p.shareId));
            data.put("sendTime", r.param("sendTime"));
            return data;
        });
        s.route("share/shareLists", r -> {
            long viewer = r.user().uid;
            // "down" pages on from the last post shown; a first load and "up" give the newest page.
            int before = "down".equals(r.param("refresh")) ? Integer.parseInt(r.param("recentId", "0")) : Integer.MAX_VALUE;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Post p : posts) {
                if (p.shareId < before && list.size() < PAGE) list.add(item(p, viewer));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shareList", list);
            return data;
        });
        s.route("share/userShares", r -> {
            // One user's posts: the newest page, or those newer ("up") / older ("down") than recentId.
            long viewer = r.user().uid;
            long uid = Long.parseLong(r.param("targetUserId", String.valueOf(viewer)));
            int recent = Integer.parseInt(r.param("recentId", "0"));
            boolean down = "down".equals(r.param("refresh"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Post p : postsOf(uid)) {
                if (list.size() < PAGE && (r.param("recentId") == null || (down ? p.shareId < recent : p.shareId > recent))) {
                    list.add(item(p, viewer));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shareList", list);
            return data;
        });
        s.route("share/shareDetail", r -> {
            long viewer = r.user().uid;
            Post p = find(r.param("shareId"));
            Map<String, Object> data = item(p, viewer);
            List<Object> urls = new ArrayList<>();
            for (Map<String, Object> img : p.images) urls.add(img.get("bigImage"));
            data.put("shareImages", urls);
            data.put("addTime", String.valueOf(p.addTime));
            return data;
        });
        s.route("share/deleteUserShares", r -> {
            Store.Account a = r.user();
            Post p = find(r.param("shareId"));
            if (p.uid != a.uid) throw new ApiException(2057, "只能删除自己的动态");
            posts.remove(p);
            return null;
        });
        s.route("share/recommendShares", r -> {
            long viewer = r.user().uid;
            double lat = Double.parseDouble(r.param("lat", "0"));
            double lng = Double.parseDouble(r.param("lng", "0"));
            int page = Integer.parseInt(r.param("page", "1"));
            // One card per other user, with that user's newest post.
            Set<Long> seen = new LinkedHashSet<>();
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Post p : posts) {
                if (p.uid == viewer || !seen.add(p.uid)) continue;
                if (seen.size() <= (page - 1) * PAGE || cards.size() == PAGE) continue;
                Map<String, Object> share = new LinkedHashMap<>();
                share.put("shareId", String.valueOf(p.shareId));
                share.put("content", p.content);
                share.put("coverImg", p.images.isEmpty() ? "" : p.images.get(0).get("bigImage"));
                share.put("addTime", p.addTime);
                share.put("totalImg", p.images.size());
                share.put("type", p.type);
                Map<String, Object> card = author(p.uid);
                card.put("type", p.type);
                card.put("distance", distance(lat, lng, p));
                card.put("share", share);
                cards.add(card);
            }
            if (cards.isEmpty()) throw new ApiException(2000, "没有更多了");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("recommendUsers", cards);
            return data;
        });
        s.route("message/userMessages", r -> {
            List<Map<String, Object>> all = messages.getOrDefault(r.user().uid, new ArrayList<>());
            int from = Math.min(all.size(), (Integer.parseInt(r.param("page", "1")) - 1) * PAGE);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("messages", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))));
            return data;
        });
        s.route("message/deleteUserMessages", r -> {
            messages.remove(r.user().uid);
            return null;
        });
    }

    /**
     * Records that uid praised the post, once, and leaves the author a message. Returns the post
     * (its author is the one to notify), or null when it is gone.
     */
    public Post praise(long uid, int shareId) {
        for (Post p : posts) {
            if (p.shareId != shareId) continue;
            if (p.praisedBy.add(uid) && p.uid != uid) {
                Store.Account from = store.byUid(uid);
                Map<String, Object> typeData = new LinkedHashMap<>();
                typeData.put("targetId", String.valueOf(p.shareId));
                typeData.put("content", p.content);
                typeData.put("type", p.type);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("msgId", Store.randomHex(8));
                m.put("type", 1);
                m.put("fromUserName", from == null ? "" : from.nick);
                m.put("fromUserAvatar", from == null ? "" : from.avatar);
                m.put("title", "赞了你的动态");
                m.put("from", String.valueOf(uid));
                m.put("timeStr", time(System.currentTimeMillis() / 1000));
                m.put("typeData", typeData);
                messages.computeIfAbsent(p.uid, k -> new CopyOnWriteArrayList<>()).add(0, m);
            }
            return p;
        }
        return null;
    }

    /** The module of the backend that keeps these accounts. */
    public static ShareApi of(Store accounts) {
        return BY_STORE.get(accounts);
    }

    /** The user's posts, newest first. */
    public List<Post> postsOf(long uid) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) if (p.uid == uid) list.add(p);
        return list;
    }

    private Post find(String shareId) {
        for (Post p : posts) {
            if (String.valueOf(p.shareId).equals(shareId)) return p;
        }
        throw new ApiException(2056, "该动态已被删除");
    }

    private Map<String, Object> author(long uid) {
        Store.Account a = store.byUid(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", String.valueOf(uid));
        m.put("nick", a == null ? "" : a.nick);
        m.put("avatar", a == null ? "" : a.avatar);
        m.put("tags", new ArrayList<>());
        return m;
    }

    private Map<String, Object> item(Post p, long viewer) {
        Map<String, Object> m = author(p.uid);
        m.put("shareId", p.shareId);
        m.put("type", p.type);
        m.put("content", p.content);
        m.put("address", p.address);
        m.put("addTime", p.addTime);
        m.put("timeStr", time(p.addTime));
        m.put("isPraise", p.praisedBy.contains(viewer) ? 1 : 0);
        m.put("praiseCount", p.praisedBy.size());
        m.put("distance", "");
        m.put("shareImages", p.images);
        return m;
    }

    /** The kept picture's URL and its size, fitted into 424x370 as the app draws single images. */
    private static Map<String, Object> image(String url, File f) throws java.io.IOException {
        BufferedImage img = ImageIO.read(f);
        int w = img == null ? 400 : img.getWidth();
        int h = img == null ? 400 : img.getHeight();
        float rate = Math.max(1f, Math.max(w / 424f, h / 370f));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("smallImage", url);
        m.put("bigImage", url);
        m.put("imgW", Math.max(1, (int) (w / rate)));
        m.put("imgH", Math.max(1, (int) (h / rate)));
        return m;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("MM/dd HH:mm").format(new Date(seconds * 1000));
    }

    /** Great-circle distance from the viewer, "" when either side has no position. */
    private static String distance(double lat, double lng, Post p) {
        if (lat == 0 || lng == 0 || p.lat == 0 || p.lng == 0) return "";
        double dLat = Math.toRadians(p.lat - lat), dLng = Math.toRadians(p.lng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format("%.1fkm", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
