/*
 * Static entry points that build HTTP requests for the discover feature through the NetworkManager
 * singleton and queue them with runTask. Each method picks an endpoint with addAcParams on the
 * shared API URL, tags the request, attaches the caller's callback, and names the bean class the
 * response is parsed into. The current user's uid comes from UserInfoManager at call time. The
 * methods return before the network answers, and the callback receives the result. There is no
 * shared state between calls.
 */
package com.zz.microanswer.core.discover;

import android.text.TextUtils;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.MessageListBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.http.request.PostStringRequest;

import java.io.File;
import java.util.ArrayList;

public class DiscoverFragmentManager {

    /**
     * Fetches one post by its shareId and parses the reply as a SingleDynamicBean.
     */
    public static void getSingleDynamicData(NetResultCallback callback, String shareId) {
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_SINGLE_DYNAMIC)
                .addAcParams("share/shareDetail")
                .addParam("shareId", shareId)
                .callback(callback)
                .addResultClass(SingleDynamicBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    //获取发现页数据
    public static void getDiscoverData(NetResultCallback callback, String refresh, Long addTime, int recentId, boolean isFirst) {
        GetRequest getRequest;
        // The first page sends only uid. Later pages add the paging cursor addTime and recentId,
        // plus refresh, so the server can continue from the last item shown. A null addTime is
        // sent as the text "null", because String.valueOf takes the Object overload.
        if (isFirst) {
            getRequest = NetworkManager.getInstance().get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_DISCOVER_DATA)
                    .addAcParams("share/shareLists")
                    .addParam("uid", "" + UserInfoManager.getInstance().getUid())
                    .callback(callback)
                    .addResultClass(DiscoverBean.class);
        } else {
            getRequest = NetworkManager.getInstance().get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_DISCOVER_DATA)
                    .addAcParams("share/shareLists")
                    .addParam("uid", "" + UserInfoManager.getInstance().getUid())
                    .addParam("addTime", String.valueOf(addTime))
                    .addParam("recentId", String.valueOf(recentId))
                    .addParam("refresh", refresh)
                    .callback(callback)
                    .addResultClass(DiscoverBean.class);
        }
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Requests one page of the user's messages with type fixed to "1". The page number is sent as
     * given, with no check that it is positive.
     */
    public static void getMessageList(NetResultCallback callback, int page) {
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_MESSAGE_LIST)
                .addAcParams("message/userMessages")
                .addParam("uid", "" + UserInfoManager.getInstance().getUid())
                .addParam("type", "1")
                .addParam("page", String.valueOf(page))
                .callback(callback)
                .addResultClass(MessageListBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Text-only post sent as a string POST body; the overload below handles posts with images.
     */
    public static void publish(NetResultCallback callback, double lat, double lng, String address, String content, Long time, int type) {
        PostStringRequest getRequest = NetworkManager.getInstance().post()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_PUBLISH)
                .addAcParams("share/share")
                .addBodyParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addBodyParam("content", content)
                .addBodyParam("sendTime", String.valueOf(time))
                .addBodyParam("type", String.valueOf(type))
                .callback(callback)
                .addResultClass(PublishBean.class);
        // The address is sent only when it is non-null and non-empty, so the server sees no
        // address field at all rather than an empty one.
        if (!TextUtils.isEmpty(address)) {
            getRequest.addBodyParam("address", address);
        }
        // A location is sent only when both coordinates are non-zero. For example, lat 0.0 with
        // lng 116.4 drops both fields, even though that point is real.
        if (lat != 0 && lng != 0) {
            getRequest.addBodyParam("lat", String.valueOf(lat));
            getRequest.addBodyParam("lng", String.valueOf(lng));
        }
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Multipart variant for posts with images. Unlike the text version, it always adds address,
     * whatever its value, and it sends its fields as form parts rather than body params.
     */
    public static void publish(NetResultCallback callback, double lat, double lng, String address, String content, ArrayList<File> paths, Long time, int type) {
        MultiFileRequest getRequest = NetworkManager.getInstance().multiFileUpload()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_PUBLISH)
                .addAcParams("share/share")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("address", address)
                .addParam("content", content)
                .addParam("sendTime", String.valueOf(time))
                .addParam("type", String.valueOf(type))
                .callback(callback)
                .addResultClass(PublishBean.class);
        // Each file becomes a part named by its index, taken from File.getName. For example, three
        // files become shareImages[0], shareImages[1] and shareImages[2]. An empty list adds no
        // parts, and a null list throws before the request is queued.
        for (int i = 0; i < paths.size(); i++) {
            getRequest.addFile(String.format("shareImages[%d]", i), paths.get(i).getName(), paths.get(i));
        }
        // Uses the same both-non-zero rule for coordinates as the text-only publish.
        if (lat != 0 && lng != 0) {
            getRequest.addParam("lat", String.valueOf(lat));
            getRequest.addParam("lng", String.valueOf(lng));
        }
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Deletes a post by shareId. Only the generic ResultBean status is parsed from the reply.
     */
    public static void deleteDynamic(NetResultCallback callback, String shareId) {
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_DELETE_DYNAMIC)
                .addAcParams("share/deleteUserShares")
                .addParam("shareId", shareId)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

}
