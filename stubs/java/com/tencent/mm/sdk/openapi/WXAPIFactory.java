/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had. Creates the handle. The handle plays
 * WeChat's part on this device: WeChat counts as installed when its package (com.tencent.mm) is,
 * and its API level is that package's version code. sendReq checks the message as WeChat does
 * (a web page URL, title, description and thumbnail within their limits), keeps it in sent(),
 * and answers the app with ERR_OK by starting the app's <package>.wxapi.WXEntryActivity, whose
 * handleIntent hands the answer to onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String EXTRA_ERRCODE = "wx_stand_in_errcode";
    static final String EXTRA_TRANSACTION = "wx_stand_in_transaction";

    private static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    /** The requests WeChat has taken, oldest first. */
    public static List<BaseReq> sent() {
        return new ArrayList<BaseReq>(sent);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        private PackageInfo wechat() {
            try {
                return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechat() != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = wechat();
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (wechat() == null || appId == null || appId.length() == 0 || !valid(req)) {
                return false;
            }
            sent.add(req);
            Intent answer = new Intent();
            answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
            answer.putExtra(EXTRA_TRANSACTION, req.transaction);
            context.startActivity(answer);
            return true;
        }

        private static boolean valid(BaseReq req) {
            if (!(req instanceof SendMessageToWX.Req)) {
                return false;
            }
            WXMediaMessage m = ((SendMessageToWX.Req) req).message;
            if (m == null || m.mediaObject == null || m.mediaObject.webpageUrl == null
                    || m.mediaObject.webpageUrl.length() == 0 || m.mediaObject.webpageUrl.length() > 10240) {
                return false;
            }
            return (m.title == null || m.title.length() <= 512)
                    && (m.description == null || m.description.length() <= 1024)
                    && (m.thumbData == null || m.thumbData.length <= 32768);
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                return false;
            }
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
