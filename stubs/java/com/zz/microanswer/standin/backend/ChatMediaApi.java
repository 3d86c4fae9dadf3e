// Stand-in for the app's backend server (not available here): the chat's media uploads
// (micro/uploadImage for pictures, location snapshots and faces, micro/uploadAudio for voice).
// The uploaded file is kept and its URL and extension are answered.
package com.zz.microanswer.standin.backend;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatMediaApi {
    ChatMediaApi(BackendServer s) {
        s.route("micro/uploadImage", r -> upload(r, "uploadImage"));
        s.route("micro/uploadAudio", r -> upload(r, "uploadAudio"));
    }

    private static Map<String, Object> upload(Request r, String part) {
        r.user();
        File kept = r.file(part);
        if (kept == null || kept.length() == 0) throw new ApiException(3001, "没有上传文件");
        String name = kept.getName();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", r.urlOf(kept));
        data.put("ext", name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "");
        return data;
    }
}
