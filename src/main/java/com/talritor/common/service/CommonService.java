/*
 * Android service that runs client requests and sends results back to bound clients. A request
 * Bundle goes through dispatchRequest into handleRequest, which hands it to a new
 * RequestDispatcher along with a ResultDispatcher built on this service. Clients registered in the
 * RemoteCallbackList receive Bundles through broadcastToCallbacks. The static accessors take the
 * service instance, which gives other classes access to its private core, callback list, handler
 * and logger. onCreate builds the NetworkManager and registers the receiver that onDestroy later
 * unregisters.
 */
package com.talritor.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.talritor.tvguide.CallbackRegistry;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.NetworkManager;
import com.talritor.tvguide.RequestDispatcher;
import com.talritor.tvguide.RequestServiceStub;
import com.talritor.tvguide.ResultDispatcher;
import com.talritor.tvguide.ServiceBinder;
import com.talritor.tvguide.ServiceHandler;
import com.talritor.tvguide.TvGuideReceiver;

/**
 * The binder, handler and receiver fields are built with this instance during construction, while
 * core is still null until onCreate runs.
 */
public class CommonService extends Service {

    /**
     * 日志输出对象
     */
    private static final Logger2 logger = LoggerFactory.getLogger();

    /**
     * 网络处理模块管理对象
     */
    private NetworkManager core;

    /**
     * 请求监听集合
     */
    private RemoteCallbackList<RequestServiceCallback> callbacks = new RemoteCallbackList<RequestServiceCallback>();
    /**
     * 远程方法代理
     */
    private final RequestServiceStub binder = new ServiceBinder(this);

    /**
     * 消息处理对象
     */
    private Handler handler = new ServiceHandler(this);

    /**
     * 系统消息广播处理对象
     */
    private BroadcastReceiver receiver = new TvGuideReceiver(this);

    /**
     * 处理请求
     * @param param 参数
     * @return 状态码，失败时小于0
     */
    private int handleRequest(Bundle param) {
        // -1 is returned for a null param, and it stays the result when dispatch throws before
        // assigning, so both cases count as failure.
        int ret = -1;
        if (param != null) {
            ResultDispatcher dispatcher = new ResultDispatcher(this, param);

            try {
                RequestDispatcher obj = new RequestDispatcher();
                ret = obj.dispatch(this.getApplicationContext(), param, dispatcher);

            } catch (Exception e) {
                logger.logError("Exception " + e.toString());
            }

            // Any negative status still calls dispatchResult with null, whether dispatch returned
            // it or an exception left the initial -1, so a failed request goes through the same
            // dispatcher built for its param.
            if (ret < 0) {
                dispatcher.dispatchResult(null);
            }

        } else {
            logger.logError("invalid param. param: " + param);
        }

        return ret;
    }

    /**
     * 处理请求
     * @param service 服务
     * @param param 参数
     * @return 运行状态
     */
    public static int dispatchRequest(CommonService service, Bundle param) {
        return service.handleRequest(param);
    }

    /**
     * 获得请求监听集合
     * @param service 服务
     * @return 请求监听集合
     */
    public static RemoteCallbackList<RequestServiceCallback> getCallbacks(CommonService service) {
        return service.callbacks;
    }

    /**
     * 获得日志输出对象
     * @return 日志输出对象
     */
    public static Logger2 getLogger() {
        return logger;
    }

    /**
     * 获得网络处理模块管理对象
     * @param service 服务对象
     * @return 网络管理模块对象
     */
    public static NetworkManager getCore(CommonService service) {
        return service.core;
    }

    /**
     * 广播通知
     * @param service 服务
     * @param data 待通知数据
     */
    public static void broadcastToCallbacks(CommonService service, Bundle data) {
        if (service.callbacks == null) {
            return;
        }
        // beginBroadcast returns how many callbacks are registered, and getBroadcastItem indexes
        // that captured set.
        final int N = service.callbacks.beginBroadcast();
        for (int i = 0; i < N; ++i) {
            // Each callback is guarded on its own, so a RemoteException from one client, for
            // example a dead process, is logged and the loop moves on to the next client.
            try {
                RequestServiceCallback callback = service.callbacks.getBroadcastItem(i);
                if (callback != null) {
                    callback.onResult(data);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                logger.logError("Throwable: " + t.toString());
            }
        }
        if (N > 0) {
            service.callbacks.finishBroadcast();
        }
    }

    /**
     * 获得消息句柄
     * @param service 服务
     * @return 消息句柄
     */
    public static Handler getHandler(CommonService service) {
        return service.handler;
    }

    /**
     * Tells the clients how opening the OMS data connection goes (1 started, 2 finished) with the
     * error code and text, as a bundle on message 100.
     */
    public final void sendNotify(int state, int errCode, String message) {
        Bundle data = new Bundle();
        data.putString("category_name", "action_category_notify");
        data.putString("action_name", "action_data_connection");
        data.putInt("notify_type", state);
        data.putInt("err_code", errCode);
        data.putString("err_msg", message);
        // sendToTarget only queues message 100 on the service handler, so sendNotify returns
        // before the bundle is processed.
        android.os.Message msg = handler.obtainMessage(100);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Once a data connection is open, the network core is built again so that new requests use
     * that connection.
     */
    public final void networkInitTasks() {
        // Builds the core the same way onCreate does, and getCore returns the new instance from
        // then on.
        core = new NetworkManager(getApplicationContext(), null);
    }

    // Service
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Context context = getApplicationContext();

        // core is set before registerReceiver, so it is already non-null when the first broadcast
        // can arrive.
        core = new NetworkManager(context, null);

        // Register broadcast receiver
        IntentFilter filter = new IntentFilter();

        // One filter covers the system screen and wifi actions plus the app's own tvguide actions,
        // and the single TvGuideReceiver gets all of them.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        filter.addAction("tvguide_device_discover");
        filter.addAction("tvguide_ssdp_alive");
        filter.addAction("tvguide_ssdp_byebye");

        filter.addAction("tvguide_all_view_background");
        filter.addAction("tvguide_all_view_foreground");

        filter.addAction("tvguide_notify_passport_change");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

        registerReceiver(receiver, filter);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Pending message 102 is dropped so it does not run after teardown.
        handler.removeMessages(102);

        // Must pair with the registerReceiver in onCreate, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        // kill unregisters every callback and makes later register calls fail, so no broadcast
        // reaches clients afterwards.
        callbacks.kill();

        // The registry is a shared singleton, so this also cancels download handles that
        // DownloadCallbackNotifier would otherwise remove when a download finishes.
        CallbackRegistry.getInstance().cancelAllTasks();
        CallbackRegistry.getInstance().cancelAllHandles();

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
