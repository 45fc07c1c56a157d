/*
 * Fetches social images and resources through the server interface of a shared SepgQuery, via a
 * lazily created singleton. The server hands back local file paths or resource strings, and
 * portrait and QR-code paths are decoded into Bitmaps here with BitmapFactory. Unlike the
 * response-based query classes, every method returns null on failure. When the service check
 * fails, each method logs an error and calls getServiceConnect.
 */
package com.obbetia.sepg.api.query;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.tools.SepgLog;

/**
 * 互动图片.
 */
public class QSocialPicture extends BaseQ {
    static QSocialPicture inst;

    /**
     * The first call binds the query; later arguments are ignored.
     */
    public static QSocialPicture I(SepgQuery query) {
        if (inst == null) {
            inst = new QSocialPicture();
            inst.mQuery = query;
        }
        return inst;
    }

    // 本地头像文件路径获取
    public Bitmap getPortrait(String portraitUrl) {
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getPortrait " + portraitUrl);
                // Every occurrence of "portrait_" is removed before the call, e.g.
                // "portrait_42.png" becomes "42.png".
                String filePath = mQuery.mServerInterface.getPortrait(portraitUrl.replace("portrait_",""));
                // A path of two characters or fewer counts as no file and falls through to null;
                // decodeFile itself returns null for an image it cannot decode.
                if (filePath.length() > 2) {
                    return BitmapFactory.decodeFile(filePath);
                }
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        else {
            SepgLog.e("getPortrait server interface null");
            mQuery.getServiceConnect();
        }
        return null;
    }

    // 从服务器拉资源
    public String getResource(String resUrl) {
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getResource("+resUrl+")");
                // Only a leading "res_" is stripped, e.g. "res_logo" becomes "logo"; a URL without
                // the prefix is sent unchanged.
                if (resUrl.startsWith("res_")) {
                    resUrl = resUrl.substring(4);
                }
                return mQuery.mServerInterface.getResource(resUrl);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        else {
            SepgLog.e("getResource server interface null");
            mQuery.getServiceConnect();
        }
        return null;
    }

    /*
         从服务器拉指定尺寸的资源.
     */
    public String getResource(
            String resUrl, int thumbWidth, int thumbHeight, boolean isZoomNotCut, boolean isCompress) {
        if (mQuery.checkServiceNullAndSleep())
            try {
                SepgLog.i("getResource("
                        +resUrl+",w:"+thumbWidth+",h:"+thumbHeight+",isJustThubm:"+isZoomNotCut+",isJustThubm:"+isCompress+")");
                // Uses the same prefix handling as the single-argument overload, so both overloads
                // resolve a given URL the same way.
                if (resUrl.startsWith("res_")) {
                    resUrl = resUrl.substring(4);
                }
                // Size, zoom-versus-cut and compression flags go to the server unchanged.
                return mQuery.mServerInterface.getResourceBySize(
                        resUrl, thumbWidth, thumbHeight, isZoomNotCut, isCompress);
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        else {
            SepgLog.e("getResource server interface null");
            mQuery.getServiceConnect();
        }
        return null;
    }

    /**
     * 获取本机二维码.
     */
    public Bitmap getQRCode() {
        if (mQuery.checkServiceNullAndSleep())
            try {
                String filePath = mQuery.mServerInterface.getQRCode("");
                SepgLog.i("getQRCode "+ filePath);
                // Uses the same length threshold as getPortrait: a path of two characters or fewer
                // returns null.
                if (filePath.length() > 2) {
                    return BitmapFactory.decodeFile(filePath);
                }
            } catch (Exception e) {
                mQuery.handleException(e);
            }
        else {
            SepgLog.e("getQRCode server interface null");
            mQuery.getServiceConnect();
        }
        return null;
    }
}
