/*
 * Wraps a bound request service for one activity: bindService binds CommonService, and the request
 * helpers each fill a Bundle with request_url, action_name and category_name and submit it.
 * sendRequest also tags the bundle with the activity's simple class name, while the download and
 * upload helpers go through sendRequestWithCallback with a caller-supplied callback. Every submit
 * path returns -1 when the manager is not bound, has no service, or the submit throws. Error
 * reports reach handleRequestError through the static onRequestError, which may open the login
 * screen or start automatic registration.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.CommonService;
import com.talritor.common.service.RequestService;
import com.talritor.common.service.RequestServiceCallback;

/**
 * 请求管理，连接请求服务、发起请求和处理请求回调结果
 */
public final class RequestManager {

    /**
     * Shared by all instances; every caught exception here is logged through it as "Exception: "
     * plus the exception text.
     */
    static final Logger2 log = LoggerFactory.getLogger();

    /**
     * Used for binding, unbinding, class-name tagging and the config and device lookups in
     * autoRegister.
     */
    BasicActivity activity = null;

    /**
     * 请求结果回调
     */
    RequestServiceCallback callback = null;

    /**
     * 绑定服务时保存的任务
     */
    Runnable pendingRunnable = null;

    /**
     * 服务是否已经绑定
     */
    private boolean bound = false;

    /**
     * 服务对象保存
     */
    RequestService service = null;

    /**
     * 服务连接
     */
    private ServiceConnection serviceConnection = new RemoteServiceConnection(this);

    /**
     * 回调监听器
     */
    RequestServiceCallback serviceCallback = new ReportCallback(this);

    /**
     * 构造方法
     *
     * @param activity 指定Activity
     */
    public RequestManager(BasicActivity activity) {
        // The constructor does not bind; bindService must be called before any request can be
        // sent.
        this.activity = activity;
    }

    /**
     * 发送请求
     *
     * @param data 请求参数
     * @return 请求ID，服务未就绪或失败时为-1
     */
    private int sendRequest(Bundle data) {
        // -1 is kept unless submitRequest returns normally, so callers get -1 both for a service
        // that is not ready and for a thrown exception.
        int reqId = -1;

        if (isServiceReady()) {
            // 更改发送的Activity类名称为实际类的简单名称
            String simpleName = activity.getClass().getSimpleName();
            // Example: a manager built with ProgramDetailsActivity sends activity_name
            // "ProgramDetailsActivity". The caller's bundle is changed in place.
            data.putString("activity_name", simpleName);

            try {
                reqId = service.submitRequest(data);
            } catch (Exception e) {
                log.logError("Exception: " + e.toString());
            }
        }

        return reqId;
    }

    /**
     * 发送请求
     *
     * @param data     请求参数
     * @param callback 回调方法，用于接收请求后网络数据结果
     * @return 请求ID，服务未就绪或失败时为-1
     */
    private int sendRequestWithCallback(Bundle data,
                                        RequestServiceCallback callback) {
        int reqId = -1;

        if (isServiceReady()) {
            try {
                // The log call has its own try, so a failure while logging request_url does not
                // stop the submit below.
                MobeeLog.logVerbose("req_download", data.getString("request_url"));
            } catch (Exception e) {
                log.logError("Exception: " + e.toString());
            }

            try {
                // Unlike sendRequest, no activity_name is added; the callback is handed to the
                // service together with the bundle.
                reqId = service.submitRequestWithCallback(data, callback);
            } catch (Exception e) {
                log.logError("Exception: " + e.toString());
            }
        }

        return reqId;
    }

    /**
     * 供同包的服务回调处理请求错误
     */
    static boolean onRequestError(RequestManager manager, String category, String action,
                                  int errorCode) {
        // Static entry point that lets package-level callbacks reach the private handler; it
        // returns the handler's result unchanged.
        return manager.handleRequestError(category, action, errorCode);
    }

    /**
     * 处理请求的错误信息
     *
     * @param category  请求类别名称
     * @param action    请求的具体Action名称
     * @param errorCode 错误代码
     * @return 是否处理完成错误信息
     */
    private boolean handleRequestError(String category, String action,
                                       int errorCode) {
        // Stays false unless the login / auto-first-login case below runs, so the -2 path still
        // returns false.
        boolean result = false;

        // A null category, action or activity, or errorCode 0, returns false with no side effects.
        if ((category != null) && (action != null)
                && (activity != null) && (errorCode != 0)) {
            try {
                MobeeLog.logDebug("req_error", category);
            } catch (Exception e) {
                log.logError("Exception: " + e.toString());
            }

            // Both names compare ignoring case.
            if ("action_category_login".equalsIgnoreCase(category)
                    && "action_auto_first_login".equalsIgnoreCase(action)) {
                // The pending mark stops the login screen from opening twice. The first failure
                // marks pending and opens it, and a repeat while pending only logs; both report
                // the error as handled.
                if (!AppConfig2.getInstance(activity).isPending()) {
                    AppConfig2.getInstance(activity).markPending();
                    // 处理完成信息
                    result = true;
                    AccountPrefs.openLoginActivity(activity);
                } else {
                    log.logIfEnabled("need show manual login, but is showing.");
                    result = true;
                }
            } else if (errorCode == -2 && !"action_user_register".equalsIgnoreCase(action)) {
                // For code -2, a registration request is sent and then a user-info request with
                // action_auto_first_login, both submitted at once without waiting for each other.
                // Skipping action_user_register means a -2 on the registration request itself does
                // not start another registration.
                autoRegister();
                requestUserInfo("action_auto_first_login");
            }
        }

        return result;
    }

    /**
     * 请求用户信息
     *
     * @param action 请求的具体Action名称
     * @return 请求ID
     */
    public final int requestUserInfo(String action) {
        Bundle data = new Bundle(3);

        BasicActivity unbindedActivity = activity;

        // Same endpoint as requestManualLogin; the category (login versus manual_login) and the
        // credentials tell the two apart.
        String url = "/ucenter/basic/getuserinfo.action";
        data.putString("request_url", url);
        data.putString("category_name",
                "action_category_login");
        data.putString("action_name", action);

        return sendRequest(data);
    }

    /**
     * 请求公共信息
     *
     * @param url    请求URL
     * @param action 请求的具体Action名称
     * @return 请求ID
     */
    public final int requestCommon(String url, String action) {
        // autoRegister sends its fully built registration URL through here.
        Bundle data = new Bundle(3);

        data.putString("request_url", url);
        data.putString("action_name", action);
        data.putString("category_name",
                "action_category_common");

        return sendRequest(data);
    }

    /**
     * 请求登录账号信息
     *
     * @param action   请求的具体Action名称
     * @param account  用户账号名
     * @param password 用户密码
     * @return 请求ID
     */
    public final int requestManualLogin(String action, String account,
                                        String password) {
        Bundle data = new Bundle(5);

        BasicActivity unbindedActivity = activity;
        String manualLoginUrl = "/ucenter/basic/getuserinfo.action";
        data.putString("request_url", manualLoginUrl);
        // Account and password travel in the bundle under user_login_name and user_login_password,
        // not in the URL.
        data.putString("user_login_name", account);
        data.putString("user_login_password", password);
        data.putString("category_name",
                "action_category_manual_login");
        data.putString("action_name", action);

        return sendRequest(data);
    }

    /**
     * 请求当前的Program
     *
     * @param url          请求URL
     * @param action       请求的具体Action名称
     * @param menuId       操作Program Menu ID
     * @param submenuId    操作Program Submenu ID
     * @return 请求ID
     */
    public final int requestProgram(String url, String action,
                                    String menuId, String submenuId) {
        Bundle data = new Bundle(5);

        data.putString("request_url", url);
        data.putString("action_name", action);
        data.putString("program_menu_id", menuId);
        data.putString("program_submenu_id", submenuId);
        data.putString("category_name",
                "action_category_program");

        return sendRequest(data);
    }

    /**
     * 下载文件
     *
     * @param url        请求URL地址
     * @param filePath   保存文件路径
     * @param needResume 是否需要断点续传
     * @param needCheck  未使用
     * @param needTemp   未使用
     * @param callback   回调接口
     */
    public final int downloadFile(String url, String filePath,
                                  boolean needResume, boolean needCheck, boolean needTemp,
                                  RequestServiceCallback callback) {
        Bundle data = new Bundle(5);

        data.putString("category_name",
                "action_category_download");

        data.putString("action_name",
                "action_file_download");

        data.putString("request_url", url);
        data.putString("save_uri", filePath);
        data.putBoolean("is_resume", needResume);
        // is_check and is_progress are written as false on every download; only is_resume follows
        // the caller.
        data.putBoolean("is_check", false);
        data.putBoolean("is_progress", false);

        return sendRequestWithCallback(data, callback);
    }

    /**
     * 上传文件
     *
     * @param url          请求URL地址
     * @param certFile     未使用
     * @param data         文件内容
     * @param format       文件格式
     * @param needExit     未使用
     * @param needResponse 是否需要返回数据
     * @param callback     回调接口
     */
    public final int uploadFile(String url, String certFile, byte[] data,
                                String format, boolean needExit,
                                boolean needResponse, RequestServiceCallback callback) {
        Bundle dataSet = new Bundle(7);

        dataSet.putString("category_name",
                "action_category_upload");

        dataSet.putString("action_name",
                "action_file_upload");

        dataSet.putString("request_url", url);
        // Uploads write save_uri as null and send the bytes as post_data; format goes to
        // content_type and needResponse to is_return_data.
        dataSet.putString("save_uri", null);
        dataSet.putByteArray("post_data", data);
        dataSet.putBoolean("is_progress", false);
        dataSet.putBoolean("is_return_data", needResponse);
        dataSet.putString("content_type", format);

        return sendRequestWithCallback(dataSet, callback);
    }

    /**
     * 发送Post请求
     *
     * @param url    请求URL地址
     * @param data   POST发送数据
     * @param action 请求具体Action名称
     * @return 请求ID
     */
    public final int postRequest(String url, byte[] data, String action) {
        Bundle dataSet = new Bundle(4);

        dataSet.putString("request_url", url);
        dataSet.putString("action_name", action);
        dataSet.putByteArray("post_data", data);
        dataSet.putString("category_name",
                "action_category_post");

        // Unlike uploads, POST bodies go through sendRequest, so they carry activity_name and no
        // callback.
        return sendRequest(dataSet);
    }

    /**
     * 取消请求
     *
     * @param requestId 请求ID
     */
    public final void cancelRequest(int requestId) {
        // A manager that is not ready skips the cancel with no log or error.
        if (isServiceReady()) {
            try {
                MobeeLog.logWarning("Mobee_req_cancel-> cancelRequest()");
                service.cancelRequest(requestId);
            } catch (Exception e) {
                log.logError("Exception: " + e.toString());
            }
        }
    }

    /**
     * 设置请求结果回调
     *
     * @param cb 请求结果回调
     */
    public final void setCallback(RequestServiceCallback cb) {
        callback = cb;
    }

    /**
     * 绑定CommonService服务
     *
     * @param runnable 绑定服务时保存的任务
     */
    public final void bindService(Runnable runnable) {
        // Any earlier pending runnable is replaced before binding.
        pendingRunnable = runnable;

        Intent intent = new Intent();
        intent.setClass(activity, CommonService.class);
        MobeeLog.logInfo("onServiceConnected bindService()");
        // bound records only whether bindService was accepted. isServiceReady also needs service
        // to be non-null, and this method does not set service.
        bound = activity.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * 服务是否已绑定并连接
     *
     * @return true表示可以发送请求，false表示不可以
     */
    public final boolean isServiceReady() {
        // Both parts are needed: bindService can succeed while service is still null, because the
        // connection arrives later.
        return bound && (service != null);
    }

    /**
     * 请求特殊信息
     *
     * @param url    请求URL
     * @param action 请求的具体Action名称
     * @return 请求ID
     */
    public final int requestSpecial(String url, String action) {
        // Same shape as requestCommon, but with category action_category_special.
        final Bundle data = new Bundle(3);
        data.putString("request_url", url);
        data.putString("action_name", action);
        data.putString("category_name", "action_category_special");
        return sendRequest(data);
    }

    /**
     * 注销回调并解绑服务
     */
    public final void unbindService() {
        MobeeLog.logInfo("onServiceConnected unbindService()");

        // The callback is unregistered only when a service object exists; the unbind below runs
        // either way.
        if (service != null) {
            try {
                if (serviceCallback != null) {
                    MobeeLog.logInfo("onServiceConnected unregisterCallback()");
                    service.unregisterCallback(serviceCallback);
                }
            } catch (Exception e) {
                log.logError("Exception: " + e.toString());
            }
        }

        // Unbinding a connection that is not bound throws IllegalArgumentException, which is
        // caught and logged here.
        try {
            activity.unbindService(serviceConnection);
        } catch (Exception e) {
            log.logError("Exception: " + e.toString());
        }
    }

    /**
     * 自动注册
     *
     * @return 请求ID
     */
    public final int autoRegister() {
        // Builds the registration URL one parameter at a time, starting with imsi from the device
        // subscriber id and supportenc=false.
        String url = UrlUtils.replaceUrlParam(UrlUtils.replaceUrlParam(
                "/ucenter/basic/autoregister.action", "imsi", DeviceUtils.getSubscriberId(activity)),
                "supportenc", "false");
        // channel is added only for a non-empty market value; null or "" leaves it out.
        String channel = AppConfig2.getInstance(activity).market;

        if ((channel != null) && (channel.length() > 0)) {
            url = UrlUtils.replaceUrlParam(url, "channel", channel);
        }

        // Defaults are google / gphone. When isOms is set, the vendor becomes ophone and the type
        // is ophone at osLevel 2, otherwise ophone1.5. For example, isOms with osLevel 1 gives
        // psVendor=ophone and psType=ophone1.5.
        String psVendor = "google";
        String psType = "gphone";

        if (AppConfig2.getInstance(activity).isOms) {
            psVendor = "ophone";

            if (AppConfig2.getInstance(activity).osLevel == 2) {
                psType = "ophone";
            } else {
                psType = "ophone1.5";
            }
        }

        url = UrlUtils.replaceUrlParam(url, "psVendor", psVendor);
        url = UrlUtils.replaceUrlParam(url, "psType", psType);

        // custom=eng is added only when the device language check reports English.
        if (DeviceUtils.isEnglish()) {
            url = UrlUtils.replaceUrlParam(url, "custom",
                    "eng");
        }

        // checkmark carries an encoded form of the subscriber id with ",," appended.
        url = UrlUtils.replaceUrlParam(url, "checkmark",
                Base64Obfuscator.obfuscate(DeviceUtils.getSubscriberId(activity)
                        + ",,"));

        // Sent as a common-category request through sendRequest, so it returns -1 when the service
        // is not ready.
        return requestCommon(url,
                "action_user_register");
    }
}
