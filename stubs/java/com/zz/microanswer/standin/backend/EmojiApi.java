// Stand-in for the app's backend server (not available here): emoji/* calls. It builds its own
// platform packs (password zips of an emoji.plist and plain placeholder faces, served as files)
// and keeps each user's packs and collected stickers.
package com.zz.microanswer.standin.backend;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class EmojiApi {
    /** The pack password the app unzips with (its R.string.zip_password). */
    public static String zipPassword = "microanswer";

    /** One platform pack: the fields emoji/getMyEmoji lists, and its face titles. */
    public static final class Pack {
        public final String id, title;
        public final List<String> faces;
        public String firstImage, link, pathUrl;

        Pack(String id, String title, String... faces) {
            this.id = id;
            this.title = title;
            this.faces = Arrays.asList(faces);
        }
    }

    private final BackendServer server;
    private final List<Pack> packs = new ArrayList<>();
    private final Map<Long, Set<String>> userPacks = new ConcurrentHashMap<>();
    private final Map<Long, List<Map<String, String>>> stickers = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    EmojiApi(BackendServer s) {
        server = s;
        packs.add(new Pack("201", "小兔", "[兔笑]", "[兔哭]", "[兔睡]"));
        packs.add(new Pack("202", "小熊", "[熊抱]", "[熊跳]"));
        s.route("emoji/getMyEmoji", this::myEmoji);
        s.route("emoji/addEmoji", this::add);
        s.route("emoji/deleteEmoji", this::delete);
        s.route("emoji/uploadEmoji", this::upload);
    }

    /** The packs, built (and their zips served) on first use. */
    public synchronized List<Pack> packs() throws Exception {
        // A pack is built only while its link is still null, and the method is synchronized so two
        // calls cannot build the same pack at once.
        for (Pack p : packs) if (p.link == null) build(p);
        return packs;
    }

    /** The stickers the user collected: id and link each. */
    public List<Map<String, String>> stickersOf(long uid) {
        return stickers.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    public Set<String> packsOf(long uid) {
        return userPacks.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    private Object myEmoji(Request r) throws Exception {
        long uid = r.user().uid;
        List<Map<String, Object>> plat = new ArrayList<>();
        for (Pack p : packs()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("title", p.title);
            m.put("firstImage", p.firstImage);
            m.put("link", p.link);
            m.put("pathUrl", p.pathUrl);
            // isDownload is 1 when the pack id is in the user's pack set.
            m.put("isDownload", packsOf(uid).contains(p.id) ? 1 : 0);
            m.put("lastTime", System.currentTimeMillis());
            plat.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("platEmoji", plat);
        data.put("userEmoji", stickersOf(uid));
        return data;
    }

    /** type 1: a pack, named by its id or its zip link; type 2: a sticker by its link. */
    private Object add(Request r) throws Exception {
        long uid = r.user().uid;
        String link = r.param("link", "");
        if ("1".equals(r.param("type"))) {
            for (Pack p : packs()) {
                // A pack matches either by its id or by its full zip URL.
                if (p.id.equals(link) || link.equals(p.link)) {
                    packsOf(uid).add(p.id);
                    return id(p.id);
                }
            }
            throw new ApiException(3101, "表情包不存在");
        }
        if (link.isEmpty()) throw new ApiException(3102, "没有表情");
        for (Map<String, String> e : stickersOf(uid)) {
            // Collecting a link the user already has is refused with 3103.
            if (e.get("link").equals(link)) throw new ApiException(3103, "已加入到表情");
        }
        return id(collect(uid, link));
    }

    /** type 1: the pack id in link; type 2: comma-joined sticker ids. */
    private Object delete(Request r) {
        long uid = r.user().uid;
        String link = r.param("link", "");
        if ("1".equals(r.param("type"))) {
            packsOf(uid).remove(link);
        } else {
            // Ids that are not in the list are ignored; an empty link gives one empty id, which
            // matches no sticker.
            List<String> ids = Arrays.asList(link.split(","));
            stickersOf(uid).removeIf(e -> ids.contains(e.get("id")));
        }
        return null;
    }

    private Object upload(Request r) {
        long uid = r.user().uid;
        File kept = r.file("uploadEmoji");
        if (kept == null || kept.length() == 0) throw new ApiException(3001, "没有上传文件");
        String url = r.urlOf(kept);
        String name = kept.getName();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("url", url);
        data.put("ext", name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "");
        data.put("id", collect(uid, url));
        return data;
    }

    private String collect(long uid, String link) {
        Map<String, String> e = new LinkedHashMap<>();
        // Ids come from one counter shared by all users and start at 1, so they are unique within
        // this server.
        e.put("id", String.valueOf(nextId.getAndIncrement()));
        e.put("link", link);
        stickersOf(uid).add(e);
        return e.get("id");
    }

    private static Map<String, String> id(String id) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", id);
        return m;
    }

    /** Draws the faces, writes emoji.plist (value on the line after its key) and zips the folder. */
    private void build(Pack p) throws Exception {
        File dir = new File(Files.createTempDirectory("pack").toFile(), p.id);
        dir.mkdirs();
        StringBuilder plist = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<array>\n");
        for (int i = 0; i < p.faces.size(); i++) {
            // Each face gets its own colour: i=0 gives (0x30,0x90,0xd0) and i=1 gives
            // (0x70,0x90,0xa0). A fifth face would push red past 255, and Color would throw.
            File face = server.store.keep("face.png", png(new Color(0x30 + 0x40 * i, 0x90, 0xd0 - 0x30 * i)));
            // The plist filename is the kept file's name without its extension.
            String file = face.getName().substring(0, face.getName().lastIndexOf('.'));
            Files.copy(face.toPath(), new File(dir, face.getName()).toPath());
            if (i == 0) p.firstImage = server.url() + "files/" + face.getName();
            plist.append("<dict>\n<key>filename</key>\n<string>").append(file).append("</string>\n")
                    .append("<key>chs</key>\n<string>").append(p.faces.get(i)).append("</string>\n")
                    .append("<key>ext</key>\n<string>png</string>\n</dict>\n");
        }
        plist.append("</array>\n</plist>\n");
        Files.write(new File(dir, "emoji.plist").toPath(), plist.toString().getBytes(StandardCharsets.UTF_8));
        File zipFile = new File(dir.getParentFile(), "pack.zip");
        ZipParameters params = new ZipParameters();
        params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        params.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        params.setEncryptFiles(true);
        params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        params.setPassword(zipPassword);
        // addFolder adds the folder named by the pack id itself, so the zip's entries sit under
        // that folder.
        new ZipFile(zipFile).addFolder(dir, params);
        p.link = server.url() + "files/" + server.store.keep("pack.zip", Files.readAllBytes(zipFile.toPath())).getName();
        p.pathUrl = server.url() + "files/";
    }

    private static byte[] png(Color c) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
