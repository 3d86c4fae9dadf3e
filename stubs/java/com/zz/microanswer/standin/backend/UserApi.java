// Stand-in for the app's backend server (not available here): the account calls (user/*, and
// userInfo/updateBasicInfo that completes a new profile) and the
// captcha images. No SMS gateway exists here: SMS codes are kept by the store and printed to the log.
package com.zz.microanswer.standin.backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class UserApi {
    /** Wrong passwords for a phone after which user/pwdLogin asks for the image captcha. */
    public static final int FREE_LOGIN_TRIES = 2;

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store store;
    private final BackendServer server;
    /** Image captcha codes by "type:did"; each is used once. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** SMS codes sent per phone: from the second on, the image captcha is needed. */
    private final Map<String, Integer> smsSends = new ConcurrentHashMap<>();
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private final Map<String, Integer> failedLogins = new ConcurrentHashMap<>();

    UserApi(BackendServer s) {
        store = s.store;
        server = s;
        s.route("captchas/index/", r -> {
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            captchas.put(r.param("type", "") + ":" + r.param("did", ""), code);
            return drawCaptcha(code);
        });
        s.route("user/getRegCode", r -> sendSms(r, false));
        s.route("user/getLoginCode", r -> sendSms(r, true));
        s.route("user/getForgetCode", r -> sendSms(r, true));
        s.route("user/regByPhone", r -> {
            String phone = r.plain("phone");
            String password = r.plain("password");
            checkPhone(phone);
            if (store.byPhone(phone) != null) throw new ApiException(1005, "该手机号已注册");
            checkSms(phone, r.param("code"));
            checkPassword(password);
            return userInfo(signIn(store.register(phone, password)));
        });
        s.route("user/pwdLogin", r -> {
            String phone = r.plain("phone");
            String password = r.plain("password");
            if (failedLogins.getOrDefault(phone, 0) >= FREE_LOGIN_TRIES) {
                checkCaptcha("login", r);
            }
            Store.Account a = store.byPhone(phone);
            if (a == null || !a.password.equals(password)) {
                failedLogins.merge(phone, 1, Integer::sum);
                throw new ApiException(2002, "手机号或密码错误");
            }
            failedLogins.remove(phone);
            return userInfo(signIn(a));
        });
        s.route("user/loginByCodePhone", r -> {
            String phone = r.plain("phone");
            Store.Account a = registered(phone);
            checkSms(phone, r.param("code"));
            return userInfo(signIn(a));
        });
        s.route("user/forgetResetPwd", r -> {
            String phone = r.plain("phone");
            String password = r.plain("password");
            Store.Account a = registered(phone);
            checkSms(phone, r.param("code"));
            checkPassword(password);
            a.password = password;
            a.sid = null;
            failedLogins.remove(phone);
            return null;
        });
        s.route("user/thirdPartLogin", r -> {
            String openId = r.plain("uid");
            String token = r.plain("accessToken");
            String type = r.param("type", "");
            if (openId == null || openId.isEmpty() || token == null || token.isEmpty()) {
                throw new ApiException(2007, "授权信息无效");
            }
            String key = "third:" + type + ":" + openId;
            Store.Account found = null;
            for (Store.Account a : store.accounts().values()) {
                if (Boolean.TRUE.equals(a.info.get(key))) found = a;
            }
            if (found == null) {
                found = store.register(null, null);
                found.info.put(key, Boolean.TRUE);
            }
            return userInfo(signIn(found));
        });
        s.route("user/modifyPwd", r -> {
            Store.Account a = r.user();
            String oldPwd = r.plain("oldPwd");
            String newPwd = r.plain("newPwd");
            if (a.password == null || !a.password.equals(oldPwd)) throw new ApiException(2006, "原密码错误");
            checkPassword(newPwd);
            a.password = newPwd;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sid", store.signIn(a));
            return data;
        });
        s.route("userInfo/updateBasicInfo", r -> {
            Store.Account a = r.user();
            String nick = r.param("nick", "").trim();
            if (nick.isEmpty()) throw new ApiException(3003, "昵称不能为空");
            a.nick = nick;
            a.sex = "1".equals(r.param("sex")) ? 1 : 0;
            if (r.file("avatarImage") != null) server.module(ProfileApi.class).setCover(a, r.urlOf(r.file("avatarImage")));
            a.isNew = 0;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("avatar", a.avatar);
            return data;
        });
    }

    /** The last SMS code sent to the phone, as its owner would read it; null if none. */
    public String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The image captcha last drawn for the type ("login", "message") and device; null if none. */
    public String captchaCode(String type, String did) {
        return captchas.get(type + ":" + did);
    }

    /** The user as the login calls answer it (UserInforBean's fields). */
    public Map<String, Object> userInfo(Store.Account a) {
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("nick", a.nick);
        basic.put("avatar", a.avatar);
        basic.put("sex", String.valueOf(a.sex));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", a.uid);
        data.put("sid", a.sid);
        data.put("isNew", a.isNew);
        data.put("basicInfo", basic);
        // The profile sections (basic in full, school, friend, privacy) as ProfileApi keeps them.
        data.putAll(server.module(ProfileApi.class).sections(a));
        return data;
    }

    private Store.Account signIn(Store.Account a) {
        store.signIn(a);
        return a;
    }

    private Object sendSms(Request r, boolean mustExist) {
        String phone = r.param("phone");
        checkPhone(phone);
        if (mustExist) {
            registered(phone);
        } else if (store.byPhone(phone) != null) {
            throw new ApiException(1005, "该手机号已注册");
        }
        if (smsSends.getOrDefault(phone, 0) > 0) checkCaptcha("message", r);
        smsSends.merge(phone, 1, Integer::sum);
        lastSms.put(phone, store.newSmsCode(phone));
        r.message = "验证码已发送";
        return null;
    }

    private Store.Account registered(String phone) {
        Store.Account a = store.byPhone(phone);
        if (a == null) throw new ApiException(2003, "该手机号未注册");
        return a;
    }

    private void checkCaptcha(String type, Request r) {
        String code = r.param("code", "");
        if (code.isEmpty()) throw new ApiException(2011, "请输入图形验证码");
        String expected = captchas.remove(type + ":" + r.param("did", ""));
        if (!code.equalsIgnoreCase(expected)) throw new ApiException(2030, "图形验证码错误");
    }

    private void checkSms(String phone, String code) {
        if (!store.checkSmsCode(phone, code)) throw new ApiException(2004, "短信验证码错误");
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiException(1005, "手机号格式不正确");
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6) throw new ApiException(2005, "密码至少6位");
    }

    /** Seven-segment style digits, 3 x 5 cells each, one row of bits per cell row. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** A 100 x 40 PNG showing the code in dark digits over light noise. */
    static byte[] drawCaptcha(String code) throws java.io.IOException {
        int w = 100, h = 40, cell = 5;
        int[] rgb = new int[w * h];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = RANDOM.nextInt(8) == 0 ? 0xB0B8C8 : 0xEEF2F8;
        }
        for (int n = 0; n < code.length(); n++) {
            int[] glyph = DIGITS[code.charAt(n) - '0'];
            int x0 = 10 + n * 22, y0 = 4 + RANDOM.nextInt(10);
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph[row] >> (2 - col) & 1) == 0) continue;
                    for (int y = 0; y < cell; y++) {
                        for (int x = 0; x < cell; x++) {
                            rgb[(y0 + row * cell + y) * w + x0 + col * cell + x] = 0x1B2A49;
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int c = rgb[y * w + x];
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
