/*
 * Turns a picture id into a decoded Bitmap, returning null early for a null or empty id. Ids
 * prefixed portrait_ are delegated to QSocialPicture.getPortrait. Ids starting with res_ or longer
 * than 30 characters go to QSocialPicture.getResource for a file path. Other ids become an icon
 * url, which is looked up in a local file cache named by the url's MD5 and fetched through the
 * server interface when missing. The resulting path is decoded with BitmapFactory.
 */
package com.obbetia.sepg.api.query;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obbetia.sepg.api.common.SepgQuery;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.api.tools.SepgUtil;

public class QPicture extends BaseQ {
	static QPicture inst = null;
	public static QPicture I(SepgQuery q){
		if(inst == null){
			inst = new QPicture();
			inst.mQuery = q;
		}
		return inst;
	}

	public Bitmap doGetPicture(String pictureId, int w, int h, boolean isBigPicture, boolean isZoom) {
		Bitmap bitmap = null;
		if (pictureId == null || pictureId.equals("")) {
			SepgLog.w("doGetPicture pictureId null return");
			return null;
		}
		if (mQuery.checkServiceNullAndSleep()) {
			String pic_id = pictureId;
			try {
				if(isBigPicture)
					SepgLog.i("getPictureBig(id:" + pictureId + ",w:" + w + ",h:" + h+ ",isZoom "+isZoom+")");
				else
					SepgLog.i("getPicture(id:" + pictureId + ",w:" + w + ",h:" + h+ ",isZoom "+isZoom+")");
				// Rejects ids under 20 characters when SepgUtil.IntegerValue gives zero or less.
				if (pic_id.length() < 20 && SepgUtil.IntegerValue(pic_id) <= 0)
				{
					SepgLog.w("pictureID error " + pictureId);
					return null;
				}
				boolean is_social_pic = false;
				// The base url and path are stored on the shared query after the first fetch, so
				// later calls skip that service round trip.
				if (mQuery.picBaseUrl == null || mQuery.picBaseUrl.equals(""))
					mQuery.picBaseUrl = mQuery.mServerInterface.getPictureBaseUrl();
				if (mQuery.picBasePath == null || mQuery.picBasePath.equals(""))
					mQuery.picBasePath = mQuery.mServerInterface.getPictureBasePath();
				String url = mQuery.picBaseUrl;
				String posfix = ".jpg";
				String path = "";
				is_social_pic = pic_id.startsWith("portrait_");
				if (is_social_pic) {
					bitmap = QSocialPicture.I(mQuery).getPortrait(pic_id);
					return  bitmap;
				} else {
					// short ids without the "res_" prefix are fetched by url, the rest are social resources
					if (!pic_id.startsWith("res_") && pic_id.length() <= 30) {
						if (pic_id.startsWith("PR_")) {
							pic_id = pic_id.substring(3);
							int pos = pic_id.indexOf("+");
							String ver = "";
							if (pos > 0) {
								ver = pic_id.substring(pos + 1);
								pic_id = pic_id.substring(0, pos);
							}
							if ( pic_id.indexOf("I") == 0 )	{
								pic_id = pic_id.replace("I", "");
								url += "/programinsticon?iconid=" + pic_id;
							} else
								url += "/progicon?iconid=" + pic_id;
							if (!ver.equals(""))
								url += "&icon_ver=" + ver;
						} else if (pic_id.startsWith("CH_")) {
							pic_id = pic_id.substring(3);
							url += "/channelicon?iconid=" + pic_id;
							posfix = ".png";
						} else if (pic_id.startsWith("CA_")) {
							pic_id = pic_id.substring(3);
							url += "/progicon?iconid=" + pic_id;
							posfix = ".png";
						}
						url = SepgUtil.picUrlAddParams(url, w, h, isZoom);
						if (isBigPicture)
							url = url + "&xl=xl";
						SepgLog.v("gen url " + url);
						String urlMD5 = SepgUtil.md5(url);
						// The cache file name is the base path plus the url's MD5 plus the suffix,
						// so any change to the url, including the added size params and the xl
						// flag, maps to a different file.
						path = mQuery.picBasePath + urlMD5 + posfix;
						if (SepgUtil.isBitmapReady(path))	{
							SepgLog.v("file exists " + path);
						}else {
							path = mQuery.mServerInterface.getPictureByUrl(url,posfix);
							SepgLog.v("file not exists, get from service " + path);
						}
					} else
						path = QSocialPicture.I(mQuery).getResource(pic_id, w, h, isZoom, true);
				}
				// A path of two characters or fewer is treated as no file, and the bitmap stays
				// null.
				if (path.length() > 2) {
					bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null)
						SepgLog.v("doGetPicture ret " + bitmap.getWidth() + "x" + bitmap.getHeight());
				}
			} catch (Exception e) {
				mQuery.handleException(e);
				bitmap = null;
			}
		} else {
			// Without a service the method tries to reconnect through getServiceConnect and
			// returns null.
			SepgLog.e("doGetPicture server interface null");
			mQuery.getServiceConnect();
		}
		return bitmap;
	}
}
