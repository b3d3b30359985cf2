/*
 * Sends the init request directly through IntroNetworkAdapter and checks both sides. It reads the
 * stored answer back from IntroNetworkAdapter, expecting code 200 and the version range. It then
 * checks the parameters the server recorded under the connect id that answer returned.
 */
package com.dalbenex.smartid.intro;

import static org.junit.Assert.assertEquals;

import com.dalbenex.smartid.Stub;
import com.dalbenex.smartid.intro.adapter.IntroNetworkAdapter;
import com.dalbenex.smartid.intro.entity.InitInfo;
import com.dalbenex.smartid.intro.entity.InitInputParam;
import com.dalbenex.smartid.intro.entity.InitRequestOutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InitRequestTest {

    @Test
    public void initRequestReachesServerAndReturnsConnectId() throws Exception {
        StubServer server = Stub.server();
        InitInputParam param = new InitInputParam();
        param.setDevice_uid("device-1");
        param.setDevice_token("token-1");
        param.setMobile_number("");
        param.setMobile_ccode("450");
        param.setMobile_ncode("05");

        // The result is read right after this call, so requestInit must complete the request
        // before returning.
        IntroNetworkAdapter.requestInit(param);

        InitRequestOutInfo out = IntroNetworkAdapter.getInitRequestOutInfo();
        assertEquals("200", out.getCode());
        InitInfo info = out.getData().get(0);
        assertEquals("6.1.3", info.getMin_version());
        assertEquals("6.1.3", info.getMax_version());
        Map<String, String> seen = server.connect(info.getConnect_id());
        assertEquals("device-1", seen.get("device_uid"));
        assertEquals("token-1", seen.get("device_token"));
        // No one is logged in, so the server records the anonymous user.
        assertEquals("anonymous", seen.get("user_id"));
        assertEquals("android", seen.get("os_name"));
        assertEquals("450", seen.get("mobile_ccode"));
    }
}
