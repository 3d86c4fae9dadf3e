/*
 * Builds and sends two GET requests to the common API endpoint. One fetches a page of recommended
 * cards near a position; the other reports the user's login location. Each request sets a tag, an
 * action path, the current user's uid and the coordinates as strings. It is then handed to the
 * shared NetworkManager. Results reach the caller's callback, parsed as the given result class.
 */
package com.zz.microanswer.core.home;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;

public class HomeFragmentManager {
    /**
     * currentPage is sent exactly as given, and the response is parsed into CardDataBean.
     */
    public static void getCardData(double currentLat, double currentLng, int currentPage, NetResultCallback callback) {
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_CARD_DATA)
                .addAcParams("share/recommendShares")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .addParam("lat", currentLat + "")
                .addParam("lng", currentLng + "")
                .addParam("page", currentPage + "")
                .callback(callback)
                .addResultClass(CardDataBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * The response is parsed only as the base ResultBean, with no extra data class.
     */
    public static void sendLocation(double latitude, double longitude, NetResultCallback callback) {
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_SEND_LOCATION)
                .addAcParams("micro/loginLocation")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .addParam("lat", latitude + "")
                .addParam("lng", longitude + "")
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(request);
    }
}
