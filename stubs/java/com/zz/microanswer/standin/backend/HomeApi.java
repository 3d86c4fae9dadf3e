// Stand-in for the app's backend server (not available here): the home calls, the user's
// location (micro/loginLocation) and the recommendation cards (share/recommendShares), which are
// other users' posts as ShareApi keeps them.
package com.zz.microanswer.standin.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeApi {
    /** Last location each user sent: uid -> {lat, lng}. */
    public final Map<Long, double[]> locations = new ConcurrentHashMap<>();

    HomeApi(BackendServer s) {
        s.route("micro/loginLocation", r -> {
            Store.Account a = r.user();
            locations.put(a.uid, new double[]{Double.parseDouble(r.param("lat", "0")), Double.parseDouble(r.param("lng", "0"))});
            return null;
        });
    }
}
