// Stand-in for the app's backend server (not available here): one call as its handlers see it.
package com.zz.microanswer.standin.backend;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query, form and multipart fields of one call together (a body field wins over the query),
 * its uploaded files, and the account of its uid/sid common parameters.
 */
public final class Request {
    private final BackendServer server;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();
    /** The raw query string as it arrived (still percent-encoded). */
    public final String rawQuery;
    /** The reply's message on success (the app shows some of them). */
    public String message = "";

    Request(BackendServer server, String rawQuery) {
        this.server = server;
        this.rawQuery = rawQuery;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The field decoded with the raw token this client fetched from user/rawToken. */
    public String plain(String name) {
        return server.store.decode(client(), param(name));
    }

    /** Who asked for a raw token: the device id common parameter. */
    String client() {
        return param("did", "");
    }

    /** The uploaded file of the part, kept by the store; null if none. */
    public File file(String partName) {
        return files.get(partName);
    }

    public Store.Account user() {
        Store.Account a = server.store.session(param("uid"), param("sid"));
        if (a == null) throw new ApiException(2014, "登录失效");
        return a;
    }

    public String urlOf(File kept) {
        return server.url() + "files/" + kept.getName();
    }
}
