// Stand-in for the app's backend server (not available here): profiles, albums, labels, schools,
// who looked at whom and the relations between users (userInfo/*, school/*, friend/*), and the
// share-the-app data (micro/getShareAppInfo).
package com.zz.microanswer.standin.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class ProfileApi {
    public static final int PAGE = 10;
    /** Photos a profile (myInfo/targetInfo) carries; userAlbum pages go on from page 2. */
    public static final int ALBUM_PAGE = 12;

    public static final class Album {
        public String id;
        public String smallImage;
        public String bigImage;
    }

    public static final class School {
        public final String id, name, city;

        School(String id, String name, String city) {
            this.id = id;
            this.name = name;
            this.city = city;
        }
    }

    private static final String[][] SCHOOLS = {
            {"北京", "北京大学", "清华大学", "中国人民大学", "北京师范大学", "北京航空航天大学"},
            {"上海", "复旦大学", "上海交通大学", "同济大学", "华东师范大学"},
            {"广州", "中山大学", "华南理工大学", "暨南大学", "华南师范大学", "广东工业大学",
                    "广州大学", "广东外语外贸大学", "华南农业大学", "南方医科大学", "广州医科大学",
                    "广东财经大学", "仲恺农业工程学院"},
            {"深圳", "深圳大学", "南方科技大学"},
            {"武汉", "武汉大学", "华中科技大学"},
            {"南京", "南京大学", "东南大学"},
            {"杭州", "浙江大学"},
            {"成都", "四川大学", "电子科技大学"},
    };
    private static final String[] ACADEMIES = {"文学院", "理学院", "计算机学院", "经济管理学院",
            "外国语学院", "法学院", "医学院", "艺术学院"};
    private static final String[] LABELS = {"学霸", "吃货", "运动达人", "文艺青年", "旅行",
            "摄影", "音乐", "电影", "游戏", "宅"};

    public final List<School> schools = new ArrayList<>();
    /** lid -> label name; created labels join the defaults. */
    public final Map<String, String> labels = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<Long, List<Album>> albums = new ConcurrentHashMap<>();
    /** follower -> the users they follow. */
    public final Map<Long, Set<Long>> follows = new ConcurrentHashMap<>();
    /** user -> the users they blocked. */
    public final Map<Long, Set<Long>> blocks = new ConcurrentHashMap<>();
    /** "viewer-target" -> the viewer's remark name for the target. */
    public final Map<String, String> remarks = new ConcurrentHashMap<>();
    /** "owner-viewer" -> applyStatus of the viewer for the owner's private details (3 granted). */
    public final Map<String, Integer> grants = new ConcurrentHashMap<>();
    /** owner -> viewer -> when the viewer last looked (ms), newest last. */
    public final Map<Long, Map<Long, Long>> looks = new ConcurrentHashMap<>();
    /** uid -> last call of its own profile (ms). */
    public final Map<Long, Long> lastSeen = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final BackendServer s;
    private final File shareLogo, sharePage;

    @SuppressWarnings("unchecked")
    ProfileApi(BackendServer s) throws java.io.IOException {
        this.s = s;
        int n = 1;
        for (String[] city : SCHOOLS) {
            // School ids run on from 1 across all cities in table order: the first city's five
            // schools get 1 to 5, and the second city's first school gets 6.
            for (int i = 1; i < city.length; i++) schools.add(new School(String.valueOf(n++), city[i], city[0]));
        }
        for (int i = 0; i < LABELS.length; i++) labels.put(String.valueOf(i + 1), LABELS[i]);
        shareLogo = s.store.keep("logo.png", logo());
        sharePage = s.store.keep("share.html",
                "<html><body><h1>MicroAnswer</h1></body></html>".getBytes(StandardCharsets.UTF_8));

        s.route("userInfo/myInfo", r -> {
            Store.Account me = r.user();
            lastSeen.put(me.uid, System.currentTimeMillis());
            Map<String, Object> d = summary(me);
            List<String> lookers = new ArrayList<>();
            for (Long v : lookersOf(me.uid)) {
                Store.Account a = s.store.byUid(v);
                // lookersOf lists the newest looker first, so this keeps the avatars of up to five
                // of the most recent lookers that still have accounts.
                if (a != null && lookers.size() < 5) lookers.add(a.avatar);
            }
            d.put("looksMeUsers", lookers);
            return d;
        });
        s.route("userInfo/targetInfo", r -> {
            Store.Account me = r.user();
            Store.Account t = account(r.param("targetUserId"));
            if (t.uid != me.uid) {
                // Removing the viewer and then putting them back moves them to the end of the
                // insertion-ordered map, so the order tracks how recently each viewer looked.
                looks.computeIfAbsent(t.uid, k -> Collections.synchronizedMap(new LinkedHashMap<>())).remove(me.uid);
                looks.get(t.uid).put(me.uid, System.currentTimeMillis());
            }
            Map<String, Object> d = summary(t);
            d.put("remarkName", remarks.get(me.uid + "-" + t.uid));
            d.put("focusStatus", focusStatus(me.uid, t.uid));
            d.putAll(sections(t));
            Map<String, Object> privacy = (Map<String, Object>) d.get("privacyInfo");
            // The private fields are blanked unless the owner's grant for this viewer is 3.
            int apply = grants.getOrDefault(t.uid + "-" + me.uid, 0);
            if (apply != 3) {
                privacy.put("favBody", "");
                privacy.put("contact", "");
            }
            privacy.put("applyStatus", apply);
            privacy.put("applyTitle", apply == 1 ? "申请中" : "申请查看");
            return d;
        });
        s.route("userInfo/userLooksMe", r -> {
            Store.Account me = r.user();
            List<Long> all = lookersOf(me.uid);
            Map<Long, Long> times = looks.getOrDefault(me.uid, Collections.emptyMap());
            List<Map<String, Object>> users = new ArrayList<>();
            for (Long v : page(all, page(r), PAGE)) {
                Store.Account a = s.store.byUid(v);
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("userId", String.valueOf(v));
                u.put("nick", a == null ? "" : a.nick);
                u.put("avatar", a == null ? "" : a.avatar);
                u.put("addTime", ago(times.getOrDefault(v, 0L)));
                users.add(u);
            }
            return Collections.singletonMap("users", users);
        });
        s.route("userInfo/getChatUserInfo", r -> {
            r.user();
            Store.Account t = account(r.param("targetUserId"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userId", String.valueOf(t.uid));
            d.put("nick", t.nick);
            d.put("avatar", t.avatar);
            return d;
        });

        // ---- album ----
        s.route("userInfo/uploadAlbumImages", r -> {
            Store.Account me = r.user();
            List<Album> added = new ArrayList<>();
            // Files are read as name[0], name[1], and so on, and reading stops at the first
            // missing index.
            for (int i = 0; r.file(r.param("name", "albumImgs") + "[" + i + "]") != null; i++) {
                added.add(album(r.urlOf(r.file(r.param("name", "albumImgs") + "[" + i + "]"))));
            }
            if (added.isEmpty()) throw new ApiException(3001, "没有上传图片");
            List<Album> list = albumsOf(me.uid);
            synchronized (list) {
                // New photos go first when the album is empty and otherwise after the cover; the
                // avatar changes only when a new photo became the cover.
                list.addAll(list.isEmpty() ? 0 : 1, added);
                if (list.get(0) == added.get(0)) me.avatar = added.get(0).smallImage;
            }
            return Collections.singletonMap("albums", added);
        });
        s.route("userInfo/userAlbum", r -> {
            Store.Account me = r.user();
            long uid = r.param("targetUserId") == null ? me.uid : account(r.param("targetUserId")).uid;
            return Collections.singletonMap("albums", page(albumsOf(uid), page(r), ALBUM_PAGE));
        });
        s.route("userInfo/deleteUserAlbums", r -> {
            Store.Account me = r.user();
            List<String> ids = Arrays.asList(r.param("imageIds", "").split(","));
            List<Album> list = albumsOf(me.uid);
            synchronized (list) {
                list.removeIf(a -> ids.contains(a.id));
                // The avatar follows the photo that is now first, or becomes null when the album
                // is empty.
                me.avatar = list.isEmpty() ? null : list.get(0).smallImage;
            }
            return null;
        });
        s.route("userInfo/swapAlbumImage", r -> {
            Store.Account me = r.user();
            int start = Integer.parseInt(r.param("startIndex", "0"));
            List<String> ids = Arrays.asList(r.param("imgIds", "").split(","));
            List<Album> list = albumsOf(me.uid);
            synchronized (list) {
                List<Album> moved = new ArrayList<>();
                for (String id : ids) {
                    for (Album a : list) if (a.id.equals(id)) moved.add(a);
                }
                // Every id must match a photo and the block must fit. For example, with 5 photos,
                // two ids and startIndex 4, the call fails because 4+2 > 5.
                if (moved.size() != ids.size() || start < 0 || start + moved.size() > list.size()) {
                    throw new ApiException(3002, "相册已变化，请刷新");
                }
                List<Album> rest = new ArrayList<>(list);
                rest.removeAll(moved);
                // The moved photos are inserted at startIndex of the remaining list, in the order
                // of imgIds.
                rest.addAll(start, moved);
                list.clear();
                list.addAll(rest);
                me.avatar = list.get(0).smallImage;
            }
            return null;
        });

        // ---- profile and labels ----
        s.route("userInfo/updateUserInfo", r -> {
            Store.Account me = r.user();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                String k = e.getKey(), v = e.getValue();
                switch (k) {
                    case "uid": case "sid": case "did": case "ac":
                        break;
                    case "nick":
                        if (v.trim().isEmpty()) throw new ApiException(3003, "昵称不能为空");
                        me.nick = v;
                        break;
                    case "sex":
                        me.sex = "1".equals(v) ? 1 : 0;
                        break;
                    case "school":
                        School sc = school(v);
                        me.info.put("schoolId", sc.id);
                        me.info.put("school", sc.name);
                        me.info.remove("academy");
                        break;
                    case "academy":
                        // academy is a 1-based index into ACADEMIES, so 3 picks the third entry; 0
                        // or anything past the end gives 3004.
                        int i = Integer.parseInt(v) - 1;
                        if (i < 0 || i >= ACADEMIES.length) throw new ApiException(3004, "学院不存在");
                        me.info.put("academy", ACADEMIES[i]);
                        break;
                    case "psLabels":
                        List<String> lids = new ArrayList<>();
                        // Unknown label ids are dropped before the limit of five is checked.
                        for (String lid : v.split(",")) if (labels.containsKey(lid)) lids.add(lid);
                        if (lids.size() > 5) throw new ApiException(3005, "最多选择5个标签");
                        me.info.put("psLabels", lids);
                        break;
                    default:
                        // Keys that are neither handled above nor in FIELDS are ignored.
                        if (FIELDS.contains(k)) me.info.put(k, v);
                }
            }
            return null;
        });
        s.route("userInfo/userLabels", r -> {
            Store.Account me = r.user();
            List<String> mine = labelIds(me);
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (labels) {
                for (Map.Entry<String, String> e : labels.entrySet()) {
                    Map<String, Object> l = new LinkedHashMap<>();
                    l.put("lid", e.getKey());
                    l.put("labelName", e.getValue());
                    l.put("selected", mine.contains(e.getKey()) ? 1 : 0);
                    out.add(l);
                }
            }
            return Collections.singletonMap("labels", out);
        });
        s.route("userInfo/createLabel", r -> {
            r.user();
            String name = r.param("labelName", "").trim();
            if (name.isEmpty()) throw new ApiException(3006, "标签不能为空");
            synchronized (labels) {
                for (Map.Entry<String, String> e : labels.entrySet()) {
                    if (e.getValue().equals(name)) return Collections.singletonMap("lid", e.getKey());
                }
                // New ids go on from the size, so ten defaults make the first created label 11.
                // This holds only while no label is removed from the map.
                String lid = String.valueOf(labels.size() + 1);
                labels.put(lid, name);
                return Collections.singletonMap("lid", lid);
            }
        });

        // ---- schools ----
        s.route("school/searchSchool", r -> {
            String key = r.param("keyword", ""), city = r.param("cityName", "");
            // A city no school is in (or none yet: the app sends "null" before a location fix) filters nothing.
            boolean known = false;
            // known becomes true when cityName starts with any school's city.
            for (School sc : schools) known |= city.startsWith(sc.city);
            List<Map<String, Object>> found = new ArrayList<>();
            for (School sc : schools) {
                if (sc.name.contains(key) && (!known || city.startsWith(sc.city))) {
                    found.add(item(sc.id, sc.name));
                }
            }
            return Collections.singletonMap("school", page(found, page(r), PAGE));
        });
        s.route("school/getAcademy", r -> {
            school(r.param("schoolId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < ACADEMIES.length; i++) out.add(item(String.valueOf(i + 1), ACADEMIES[i]));
            return Collections.singletonMap("academy", out);
        });

        // ---- relations ----
        s.route("friend/userRelation", r -> {
            Store.Account me = r.user();
            Store.Account t = account(r.param("toUserId"));
            if (t.uid == me.uid) throw new ApiException(3007, "不能关注自己");
            if ("1".equals(r.param("type"))) {
                if (blocked(t.uid, me.uid)) throw new ApiException(3008, "对方已将你拉黑");
                follows.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet()).add(t.uid);
                Map<String, Object> sec = sections(t), d = new LinkedHashMap<>();
                d.put("schoolInfo", sec.get("schoolInfo"));
                d.put("friendInfo", sec.get("friendInfo"));
                return d;
            }
            follows.getOrDefault(me.uid, Collections.emptySet()).remove(t.uid);
            return null;
        });
        s.route("friend/friendSetting", r -> {
            Store.Account me = r.user();
            Store.Account t = account(r.param("toUserId"));
            return Collections.singletonMap("status", blocked(me.uid, t.uid) ? 1 : 0);
        });
        s.route("friend/defriend", r -> {
            Store.Account me = r.user();
            Store.Account t = account(r.param("toUserId"));
            Set<Long> mine = blocks.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(r.param("type"))) {
                mine.add(t.uid);
            } else {
                mine.remove(t.uid);
            }
            return null;
        });
        s.route("friend/remarkUserNick", r -> {
            Store.Account me = r.user();
            Store.Account t = account(r.param("toUserId"));
            String remark = r.param("remarkName", "");
            if (remark.isEmpty()) {
                remarks.remove(me.uid + "-" + t.uid);
            } else {
                remarks.put(me.uid + "-" + t.uid, remark);
            }
            return null;
        });
        s.route("friend/friendList", r -> {
            Store.Account me = r.user();
            Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
            for (Long f : follows.getOrDefault(me.uid, Collections.emptySet())) {
                Store.Account a = s.store.byUid(f);
                // Only mutual follows (status 4) are listed as friends.
                if (a == null || focusStatus(me.uid, f) != 4) continue;
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("userId", a.uid);
                u.put("avatar", a.avatar);
                u.put("nick", a.nick);
                u.put("remarkName", remarks.get(me.uid + "-" + f));
                String name = a.nick == null || a.nick.isEmpty() ? "#" : a.nick.substring(0, 1).toUpperCase();
                // Users are grouped by the upper-cased first letter of their nick. Anything
                // outside A to Z, and an empty nick, goes to #, which the TreeMap sorts before the
                // letters.
                groups.computeIfAbsent(name.matches("[A-Z]") ? name : "#", k -> new ArrayList<>()).add(u);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("alphabet", e.getKey());
                g.put("users", e.getValue());
                list.add(g);
            }
            return Collections.singletonMap("friendList", list);
        });
        s.route("friend/applyCount", r -> {
            Store.Account me = r.user();
            int count = 0;
            String avatar = null;
            for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
                // Counts the users who follow me without my following back (status 3); avatar ends
                // up as that of the last such user found in map order.
                if (e.getValue().contains(me.uid) && focusStatus(me.uid, e.getKey()) == 3) {
                    count++;
                    Store.Account a = s.store.byUid(e.getKey());
                    if (a != null) avatar = a.avatar;
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("applyCounts", String.valueOf(count));
            info.put("avatar", avatar);
            return Collections.singletonMap("applyInfo", info);
        });

        s.route("micro/getShareAppInfo", r -> {
            r.user();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", "MicroAnswer");
            d.put("desc", "来MicroAnswer认识身边的同学");
            d.put("url", r.urlOf(sharePage));
            d.put("shareLogo", r.urlOf(shareLogo));
            return d;
        });
    }

    /** The profile fields kept in Account.info and written by userInfo/updateUserInfo. */
    private static final List<String> FIELDS = Arrays.asList("birthday", "height", "hometown",
            "signature", "grade", "major", "association", "job", "friendViews", "loveViews",
            "emotionStatus", "invitation", "skills", "favBody", "contact", "showStep");

    /** 1 no relation, 2 I follow them, 3 they follow me, 4 both. */
    public int focusStatus(long me, long other) {
        boolean mine = follows.getOrDefault(me, Collections.emptySet()).contains(other);
        boolean theirs = follows.getOrDefault(other, Collections.emptySet()).contains(me);
        return mine ? (theirs ? 4 : 2) : (theirs ? 3 : 1);
    }

    public boolean blocked(long by, long whom) {
        return blocks.getOrDefault(by, Collections.emptySet()).contains(whom);
    }

    private Album album(String url) {
        Album a = new Album();
        a.id = String.valueOf(nextId.getAndIncrement());
        a.smallImage = url;
        a.bigImage = url;
        return a;
    }

    /** The avatar a profile is completed with becomes its album's first photo: the cover. */
    void setCover(Store.Account me, String url) {
        // The cover goes in at index 0 and pushes the existing photos down by one.
        albumsOf(me.uid).add(0, album(url));
        me.avatar = url;
    }

    public List<Album> albumsOf(long uid) {
        return albums.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** basicInfo, schoolInfo, friendInfo and privacyInfo of the account, as the app reads them. */
    public Map<String, Object> sections(Store.Account a) {
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("avatar", a.avatar);
        basic.put("nick", a.nick);
        basic.put("sex", String.valueOf(a.sex));
        String birthday = text(a, "birthday");
        basic.put("age", age(birthday));
        basic.put("birthday", birthday);
        basic.put("starSign", starSign(birthday));
        basic.put("height", text(a, "height"));
        basic.put("hometown", text(a, "hometown"));
        basic.put("signature", text(a, "signature"));
        List<String> names = new ArrayList<>();
        for (String lid : labelIds(a)) names.add(labels.get(lid));
        basic.put("psLabels", names);
        // Having any label counts as one of 9 filled fields. For example, a nick, sex 1 and one
        // label give n=3, and 3*100/9 is 33%.
        basic.put("complete", complete(basic, names.isEmpty() ? 0 : 1, 9, "nick", "sex", "age",
                "birthday", "signature", "starSign", "hometown", "height"));
        Map<String, Object> school = fields(a, "schoolId", "school", "academy", "grade", "major", "association");
        school.put("complete", complete(school, 0, 5, "school", "academy", "grade", "major", "association"));
        Map<String, Object> friend = fields(a, "job", "friendViews", "loveViews", "emotionStatus", "invitation", "skills");
        friend.put("complete", complete(friend, 0, 6, "job", "friendViews", "loveViews", "emotionStatus", "invitation", "skills"));
        Map<String, Object> privacy = fields(a, "favBody", "contact");
        privacy.put("complete", complete(privacy, 0, 2, "favBody", "contact"));
        privacy.put("applyStatus", 0);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("basicInfo", basic);
        d.put("schoolInfo", school);
        d.put("friendInfo", friend);
        d.put("privacyInfo", privacy);
        return d;
    }

    /** The parts myInfo and targetInfo share. */
    private Map<String, Object> summary(Store.Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        List<Album> list = albumsOf(a.uid);
        d.put("userId", String.valueOf(a.uid));
        d.put("nick", a.nick);
        d.put("avatar", a.avatar);
        d.put("showStep", "0".equals(a.info.get("showStep")) ? 0 : 1);
        d.put("bgImage", list.isEmpty() ? null : list.get(0).bigImage);
        d.put("albums", page(list, 1, ALBUM_PAGE));
        List<String> names = new ArrayList<>();
        for (String lid : labelIds(a)) names.add(labels.get(lid));
        d.put("tags", names);
        List<String> images = new ArrayList<>(), steps = new ArrayList<>();
        for (ShareApi.Post p : s.module(ShareApi.class).postsOf(a.uid)) {
            for (Map<String, Object> img : p.images) if (images.size() < 4) images.add((String) img.get("smallImage"));
            if (p.address != null && !p.address.isEmpty() && !steps.contains(p.address)) steps.add(p.address);
        }
        d.put("shareImages", images);
        d.put("footStep", steps);
        d.put("recent", ago(lastSeen.getOrDefault(a.uid, 0L)));
        return d;
    }

    private List<Long> lookersOf(long uid) {
        List<Long> list;
        Map<Long, Long> m = looks.getOrDefault(uid, Collections.emptyMap());
        synchronized (m) {
            list = new ArrayList<>(m.keySet());
        }
        // Reversing the insertion order puts the newest looker first.
        Collections.reverse(list);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<String> labelIds(Store.Account a) {
        Object l = a.info.get("psLabels");
        return l instanceof List ? (List<String>) l : new ArrayList<>();
    }

    private Store.Account account(String uid) {
        Store.Account a = null;
        try {
            a = s.store.byUid(Long.parseLong(uid));
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        // A missing or non-numeric id, like an unknown uid, answers 3000.
        if (a == null) throw new ApiException(3000, "用户不存在");
        return a;
    }

    private School school(String id) {
        for (School sc : schools) if (sc.id.equals(id)) return sc;
        throw new ApiException(3004, "学校不存在");
    }

    private static Map<String, Object> item(String id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    private static int page(Request r) {
        try {
            // Pages are 1-based; a missing, zero, negative or non-numeric page gives 1.
            return Math.max(1, Integer.parseInt(r.param("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        synchronized (all) {
            // A page past the end gives an empty list. For example, 25 items with size 10 on page
            // 3 give items 20 to 24.
            int from = Math.min(all.size(), (page - 1) * size);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    private static String text(Store.Account a, String key) {
        Object v = a.info.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static Map<String, Object> fields(Store.Account a, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, text(a, k));
        return m;
    }

    private static String complete(Map<String, Object> m, int extra, int total, String... keys) {
        int n = extra;
        for (String k : keys) {
            Object v = m.get(k);
            // Empty strings and "0" count as unfilled, so sex 0 does not count.
            if (v != null && !String.valueOf(v).isEmpty() && !"0".equals(v)) n++;
        }
        // The percentage is truncated, so 8 of 9 gives 88%.
        return (int) (n * 100.0 / total) + "%";
    }

    private static Calendar date(String birthday) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    private static String age(String birthday) {
        Calendar c = date(birthday);
        // Age is only the difference in calendar years, whether or not this year's birthday has
        // passed.
        return c == null ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - c.get(Calendar.YEAR));
    }

    private static String starSign(String birthday) {
        Calendar c = date(birthday);
        if (c == null) return "";
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
                "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] first = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int month = c.get(Calendar.MONTH);
        // A day before the month's cutoff keeps that month's sign, and any later day takes the
        // next one. For example, March 25 is month 2 with cutoff 21, which gives index 3. The
        // thirteenth entry repeats the first so that late December wraps around.
        return signs[c.get(Calendar.DAY_OF_MONTH) < first[month] ? month : month + 1];
    }

    private static String ago(long time) {
        if (time == 0) return "";
        // The minutes fall into a band: 90 minutes shows 1 in the hour band, and 30 days or more
        // shows the date instead.
        long min = (System.currentTimeMillis() - time) / 60000;
        if (min < 1) return "刚刚";
        if (min < 60) return min + "分钟前";
        if (min < 24 * 60) return min / 60 + "小时前";
        if (min < 30 * 24 * 60) return min / (24 * 60) + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static byte[] logo() throws java.io.IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x00b7ee));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
