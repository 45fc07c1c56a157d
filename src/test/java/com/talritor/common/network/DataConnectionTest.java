package com.talritor.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.talritor.common.service.CommonService;
import com.talritor.tvguide.RequestServiceCallbackStub;
import com.talritor.tvguide.RequestServiceStub;
import com.talritor.tvguide.testing.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening the data connection: the request service tells its clients that it begins and how it
 * ended (notify types 1 and 2 of action_data_connection), once per open.
 */
@RunWith(RobolectricTestRunner.class)
public class DataConnectionTest {

    private final List<String> notes = new ArrayList<>();
    private CommonService service;

    @Before
    public void setUp() throws Exception {
        int port = AppHost.startServer();
        AppHost.resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.pointAt(app, port);
        service = AppHost.bindCommonService(app);
        RequestServiceStub.asInterface(service.onBind(new Intent(app, CommonService.class)))
                .registerCallback(new RequestServiceCallbackStub() {
                    @Override
                    public void onResult(Bundle data) {
                        if ("action_data_connection".equals(data.getString("action_name"))) {
                            notes.add(data.getInt("notify_type") + ":" + data.getInt("err_code"));
                        }
                    }
                });
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void openingReportsBeginThenEnd() {
        DataConnectionMng connection = new DataConnectionMng(service);
        connection.openDataConnection();
        assertTrue(AppHost.idleUntil(() -> notes.size() == 2, 3000));
        assertEquals(List.of("1:0", "2:0"), notes);
        assertTrue(connection.isNetworkConnected());
    }

    @Test
    public void anOpenConnectionIsOpenedAgainOnlyAfterClosing() {
        DataConnectionMng connection = new DataConnectionMng(service);
        connection.openDataConnection();
        connection.openDataConnection();
        AppHost.idleFor(300);
        assertEquals(2, notes.size());
        connection.closeDataConnection();
        connection.openDataConnection();
        assertTrue(AppHost.idleUntil(() -> notes.size() == 4, 3000));
        assertEquals(List.of("1:0", "2:0", "1:0", "2:0"), notes);
    }
}
