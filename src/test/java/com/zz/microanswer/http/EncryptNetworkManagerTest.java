/*
 * Checks an encrypted request from end to end. A backend route records the phone as it arrived and
 * both values as the backend decodes them. The request is built with the NetworkManager GET
 * builder and then handed to EncryptNetworkManager, which sends it. The test expects the phone to
 * arrive changed on the wire but to decode back to the same phone and password, and the reply to
 * have result code 0.
 */
package com.zz.microanswer.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EncryptNetworkManagerTest {

    @Before
    public void setUp() {
        // The backend is started before each test so routes can be added to it.
        Servers.start();
    }

    @Test
    public void encryptedRequestArrivesEncodedAndServerReadsPlainValues() {
        Map<String, String> seen = new ConcurrentHashMap<>();
        Servers.backend.route("test/secret", r -> {
            seen.put("phone", r.param("phone"));
            seen.put("plainPhone", r.plain("phone"));
            seen.put("plainPassword", r.plain("password"));
            return null;
        });
        AtomicReference<ResultBean> reply = new AtomicReference<>();
        // addAcParams picks the "test/secret" route on the common API base.
        GetRequest request = NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOGIN_BY_PASSWORD).addAcParams("test/secret")
                .addParam("phone", "13800138000").addParam("password", "密码pass")
                .addResultClass(ResultBean.class).callback(new NetResultCallback() {
                    @Override public void onFailure(int flag) { }
                    @Override public void onResult(ResultBean result) { reply.set(result); }
                });
        // setRequest must come before runEncryptTask, which sends the request it was given.
        EncryptNetworkManager.getInstance().setRequest(request).runEncryptTask();

        // The callback arrives asynchronously, so the test waits until it fires.
        Wait.until(() -> reply.get() != null);
        assertEquals(0, reply.get().getResultCode());
        assertNotEquals("13800138000", seen.get("phone"));
        assertEquals("13800138000", seen.get("plainPhone"));
        assertEquals("密码pass", seen.get("plainPassword"));
    }
}
