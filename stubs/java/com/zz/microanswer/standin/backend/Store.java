// Stand-in for the app's backend server (not available here): its in-memory data store.
package com.zz.microanswer.standin.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Accounts, sessions, raw tokens, sms codes and uploaded files. Areas keep their own data in
 * their modules; what several of them share lives here.
 */
public final class Store {

    /** One registered user. Profile fields other than these go into {@link #info}. */
    public static final class Account {
        public long uid;
        public String phone;
        public String password;
        public String sid;
        public String nick;
        public String avatar;
        public int sex;
        public int isNew = 1;
        public final Map<String, Object> info = new ConcurrentHashMap<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final AtomicLong nextUid = new AtomicLong(10001);
    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final File uploads;

    Store() throws IOException {
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        uploads.deleteOnExit();
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- accounts and sessions ----

    /** Creates an account for the phone; the caller checks that the phone is free. */
    public Account register(String phone, String password) {
        Account a = new Account();
        a.uid = nextUid.getAndIncrement();
        a.phone = phone;
        a.password = password;
        accounts.put(a.uid, a);
        return a;
    }

    public Account byUid(long uid) {
        return accounts.get(uid);
    }

    public Account byPhone(String phone) {
        if (phone == null) return null;
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    /** Starts a new session for the account (an earlier one ends) and returns its sid. */
    public String signIn(Account a) {
        a.sid = randomHex(16);
        return a.sid;
    }

    /** The account whose session matches, else null. */
    public Account session(String uid, String sid) {
        if (uid == null || sid == null) return null;
        Account a;
        try {
            a = accounts.get(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
        return a != null && sid.equals(a.sid) ? a : null;
    }

    // ---- sms codes (no gateway here: kept and logged) ----

    public String newSmsCode(String phone) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000)); // the app takes 4 digits
        smsCodes.put(phone, code);
        System.out.println("[backend] sms code for " + phone + ": " + code);
        return code;
    }

    /** True once if the code matches the last one sent to the phone. */
    public boolean checkSmsCode(String phone, String code) {
        return code != null && phone != null && smsCodes.remove(phone, code);
    }

    // ---- raw tokens: a client's values are encoded with the last token issued to it ----

    public String issueToken(String client) {
        String token = randomHex(16);
        tokens.put(client, token);
        return token;
    }

    /** Undoes EncryptUtil.paramsEncode with the token issued to the client. */
    public String decode(String client, String encoded) {
        String token = tokens.get(client);
        if (token == null) throw new ApiException(2001, "token invalid");
        if (encoded == null || encoded.isEmpty()) return encoded;
        byte[] in;
        try {
            in = Base64.getDecoder().decode(encoded);
        } catch (IllegalArgumentException e) {
            throw new ApiException(2001, "token invalid");
        }
        byte[] key = sha256(token);
        for (int i = 0; i < in.length; i++) in[i] ^= key[i % key.length];
        return new String(in, StandardCharsets.UTF_8);
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- uploads ----

    /** Keeps the bytes as a new file (the name's extension is kept) to serve back by URL. */
    public File keep(String name, byte[] bytes) throws IOException {
        String ext = "";
        if (name != null && name.lastIndexOf('.') >= 0) {
            ext = name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
        }
        File f = new File(uploads, randomHex(8) + ext);
        Files.write(f.toPath(), bytes);
        f.deleteOnExit();
        return f;
    }

    File kept(String name) {
        File f = new File(uploads, name);
        return name.matches("[A-Za-z0-9.]+") && f.isFile() ? f : null;
    }

    /** A snapshot of all accounts, for modules that list or search users. */
    public Map<Long, Account> accounts() {
        return new HashMap<>(accounts);
    }
}
