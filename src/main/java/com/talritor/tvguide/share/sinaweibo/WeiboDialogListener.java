package com.talritor.tvguide.share.sinaweibo;

import android.os.Bundle;

/**
 * WeiboDialogListener can monitor the dialog action include four aspects.
 * <p>
 * 1. {@link #onComplete} will be invoked if user operates successfully. 
 * <p>
 * 2. {@link #onWeiboException} will be invoked if some errors occur.
 * <p>
 * 3. {@link #onError} will be invoked if the dialog fails.
 * <p>
 * 4. {@link #onCancel} will be invoked if user cancel the operation.
 */
public interface WeiboDialogListener {

    public void onComplete(Bundle values);

    /**
     * Receives errors reported by the Weibo API, as opposed to failures of the dialog itself.
     */
    public void onWeiboException(WeiboException e);

    public void onError(DialogError e);

    public void onCancel();

}
