package com.talritor.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.RequestServiceCallbackStub;
import com.talritor.tvguide.RequestServiceStub;
import com.talritor.tvguide.testing.AppHost;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request service as a bound client uses it: each request's result bundle comes back to the
 * registered callbacks with the request's action, url and task id, and err_code tells what went
 * wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestServiceTest {
    private Application app;
    private RequestService service;
    private final List<Bundle> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        service = RequestServiceStub.asInterface(AppHost.commonServiceBinder());
        service.registerCallback(new RequestServiceCallbackStub() {
            @Override
            public void onResult(Bundle data) {
                results.add(data);
            }
        });
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private Bundle request(String category, String url) throws Exception {
        Bundle b = new Bundle();
        b.putString("category_name", category);
        b.putString("action_name", "probe");
        b.putString("activity_name", "RequestServiceTest");
        b.putString("request_url", url);
        int before = results.size();
        int taskId = service.submitRequest(b);
        assertTrue("no result for " + url, AppHost.idleUntil(() -> results.size() > before, 15000));
        Bundle result = results.get(before);
        assertEquals(taskId, result.getInt("task_id"));
        assertEquals(url, result.getString("request_url"));
        assertEquals("RequestServiceTest", result.getString("activity_name"));
        return result;
    }

    @Test
    public void answeredRequestCarriesTheReply() throws Exception {
        Bundle result = request("action_category_common", "/tvguide/guide/servertime.action");
        assertEquals(0, result.getInt("err_code"));
        assertTrue(result.getString("return_request_data").contains("<status>0</status>"));
    }

    @Test
    public void errorCodes() throws Exception {
        // unknown category: the request is not started (-1)
        assertEquals(-1, request("action_category_none", "/tvguide/guide/servertime.action").getInt("err_code"));
        // HTTP 401 (the user-info call without credentials) is -2
        assertEquals(-2, request("action_category_common", "/ucenter/basic/getuserinfo.action").getInt("err_code"));
        // any other HTTP error status (here 404) is -5
        assertEquals(-5, request("action_category_common", "/tvguide/no/such.action").getInt("err_code"));
        // no connection to the server is -3
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        AppConfig2.getInstance(app).serverHost = "127.0.0.1:" + closedPort;
        assertEquals(-3, request("action_category_common", "/tvguide/guide/servertime.action").getInt("err_code"));
    }
}
