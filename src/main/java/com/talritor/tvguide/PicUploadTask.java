/*
 * Worker-thread job for sharing pictures: compresses each selected picture into the external cache
 * directory, packs the results into one zip, attaches it to the send item and pushes it to the
 * selected users. Progress and outcome reach the screen only as handler codes: 90, then 91 or 92,
 * or 93 to 95 on an exception.
 */
package com.talritor.tvguide;

import com.obbetia.sepg.api.response.BaseResponse;

import com.talritor.tvguide.social.SocialPicShareActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PicUploadTask implements Runnable {
    private SocialPicShareActivity activity;

    PicUploadTask(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void run() {
        try {
            List<String> compressPaths = new ArrayList();
            File cacheDir = this.activity.getExternalCacheDir();
            // Compressed paths keep the order of selectedPicPaths; an ImageCompressException from
            // any picture stops the loop and sends 93.
            for (String path : (List<String>) this.activity.selectedPicPaths) {
                compressPaths.add(ImageLoader2.compressImage(cacheDir, path));
            }
            String zipPath = ImageLoader2.packImages(cacheDir, compressPaths);
            // 90 is sent once the zip exists, before the network call.
            SocialPicShareActivity.getHandler(this.activity).sendEmptyMessage(90);
            SocialPicShareActivity.getSendItem(this.activity).attachFilePath = zipPath;
            BaseResponse response = TVGuideManager.getInstance().loginAndGetApi().pushRecommend(SocialPicShareActivity.getSendItem(this.activity), this.activity.selectedUserIds);
            // The cache contents are cleared after the push returns, whatever its status, but this
            // step is skipped when an exception was thrown earlier.
            SocialPicShareActivity.deleteDirectoryContents(this.activity, cacheDir);
            // 91 reports the upload as done, 92 as failed.
            SocialPicShareActivity.getHandler(this.activity).sendEmptyMessage(response != null && response.statusCode == 200 ? 91 : 92);
        } catch (ImageCompressException e) {
            SocialPicShareActivity.getHandler(this.activity).sendEmptyMessage(93);
        } catch (ZipPackException e) {
            SocialPicShareActivity.getHandler(this.activity).sendEmptyMessage(94);
        } catch (Exception e) {
            // Any other exception, including one from the API call, ends in code 95.
            SocialPicShareActivity.getHandler(this.activity).sendEmptyMessage(95);
        }
    }
}
