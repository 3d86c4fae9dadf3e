// Stand-in for the app's backend server (not available here): the start calls (micro/on),
// the raw-token handshake (user/rawToken) and the version check (version/index).
package com.zz.microanswer.standin.backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MicroApi {
    /** Splash seconds sent with the device id. */
    public volatile int displaySeconds = 2;
    /** The latest release: a client with a lower versionCode is offered the update file. */
    public volatile int versionCode = 1;
    public volatile String version = "1.0";
    public volatile List<String> content = Arrays.asList("1. Bug fixes");
    public final File updateFile;

    private final Set<String> dids = ConcurrentHashMap.newKeySet();

    MicroApi(BackendServer s) throws java.io.IOException {
        updateFile = s.store.keep("update.apk", "update package".getBytes(StandardCharsets.UTF_8));
        s.route("micro/on", r -> {
            // A known device keeps its id; a new one gets one (the app keeps at most 30 chars).
            String did = r.param("did", "");
            if (!dids.contains(did)) {
                did = Store.randomHex(12);
                dids.add(did);
            }
            Map<String, Object> ads = new LinkedHashMap<>();
            ads.put("displaySeconds", displaySeconds);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("did", did);
            data.put("startAds", ads);
            return data;
        });
        s.route("user/rawToken", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", s.store.issueToken(r.client()));
            return data;
        });
        s.route("version/index", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("versionCode", versionCode);
            data.put("version", version);
            data.put("content", content);
            data.put("link", r.urlOf(updateFile));
            data.put("size", String.valueOf(updateFile.length()));
            data.put("force", false);
            return data;
        });
    }
}
