/*
 * Runnable that calls refreshOnUiThread() on the fragment's page loader and does nothing when the
 * page data or its loader is missing; the fragment itself must be non-null.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.fragment.SocialSecondListPageFragment;

public final class SecondListRefreshTask implements Runnable {

    private SocialSecondListPageFragment fragment = null;

    public SecondListRefreshTask(SocialSecondListPageFragment fra) {
        fragment = fra;
    }

    @Override
    public void run() {
        if (fragment.pageData != null
                && fragment.pageData.loader != null) {
            fragment.pageData.loader.refreshOnUiThread();

        }
    }

}
