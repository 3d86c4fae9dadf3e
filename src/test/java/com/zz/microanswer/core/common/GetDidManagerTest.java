/*
 * Checks that a device id fetched while SplashActivity starts is saved under SP_DID, mirrored by
 * AppInfo, and then sent as the did parameter of later NetworkManager requests. The backend is
 * started before each test. A test/echo route records the did each incoming request carries, and
 * the test polls until one arrives.
 */
package com.zz.microanswer.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Wait;
import com.zz.microanswer.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GetDidManagerTest {

    @Before
    public void setUp() {
        Servers.start();
    }

    @Test
    public void deviceIdFetchedAtStartIsStoredAndSentAfterwards() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The id arrives asynchronously, so the test polls shared preferences until it is
        // non-empty.
        Wait.until(() -> !TextUtils.isEmpty(SPUtils.getShareData("SP_DID")));
        String did = SPUtils.getShareData("SP_DID");
        assertEquals(did, AppInfo.getInstance().getDid());

        AtomicReference<String> sent = new AtomicReference<>();
        // The route only records the request's did parameter; its null return leaves the response
        // to the backend.
        Servers.backend.route("test/echo", r -> {
            sent.set(r.param("did", ""));
            return null;
        });
        NetworkManager.getInstance().runTask(NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API).tag(1).addAcParams("test/echo")
                .addResultClass(ResultBean.class).callback(new NetResultCallback() {
                    // Both callbacks are empty because the assertion is made on what the server
                    // received, not on the reply.
                    @Override public void onFailure(int flag) { }
                    @Override public void onResult(ResultBean result) { }
                }));
        Wait.until(() -> sent.get() != null);
        // A non-empty id keeps the equality below from passing on two empty values.
        assertFalse(did.isEmpty());
        assertEquals(did, sent.get());
    }
}
