/*
 * Handles clicks on the activity's Weibo views, where the view id picks one QqWeiboClient call.
 * Each call uses the activity's access token and user id, JSON format, a fixed ip and empty
 * coordinates. A new client is created on every click.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.share.qqweibo.QQWeiBoActivity;

// for QQ微博
public final class QQWeiBoClickListener implements View.OnClickListener {
	
	private QQWeiBoActivity activity;
	
	public QQWeiBoClickListener(final QQWeiBoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = "";

		String format = "json";

		String ip = "127.0.0.1";
		String lng = "";
		String lat = "";

		String url = "";

		QqWeiboClient qqWeiboClient = new QqWeiboClient();
		// Unknown ids fall to default and do nothing, though a client was already created.
		switch (v.getId()) {
		case R.id.content_send:
			content = QQWeiBoActivity.getContentInput(activity).getText().toString();

			url = qqWeiboClient.addTweet(QQWeiBoActivity.getAccessToken(activity), QQWeiBoActivity.getUserId(activity), format, content, ip, lng, lat);
			
			// The input box is cleared after the post call returns, whatever it returned.
			QQWeiBoActivity.getContentInput(activity).setText("");
			break;
		case R.id.pic_send:
			String[] pics = {"/data/baidu.gif", "/data/360.png"};
			
			url = qqWeiboClient.addTweetWithPics(QQWeiBoActivity.getAccessToken(activity), QQWeiBoActivity.getUserId(activity), format, "sent weibo that is include image", ip, lng, lat, pics);
			break;
		case R.id.data_get_home:
			// Requests 30 items with every paging field set to "0".
			String reqnum = "30";
			String contentType = "0";
			String pageFlag = "0";
			String pageTime = "0";
			String pageCount = "0";
			
			url = qqWeiboClient.getHomeTimeline(QQWeiBoActivity.getAccessToken(activity), QQWeiBoActivity.getUserId(activity), format, pageFlag, pageTime, reqnum, contentType, pageCount);
			break;
		case R.id.get_content:
			String fopenids = "25838036978738";
			
			url = qqWeiboClient.getTweet(QQWeiBoActivity.getAccessToken(activity), QQWeiBoActivity.getUserId(activity), format, fopenids);
			
			// Only this branch reads the call's result, passing it to the activity's parseStatus.
			content = QQWeiBoActivity.parseStatus(activity, url);
			if (content!=null && content.length()!=0) {
				
			}
			break;
		default:
			break;
		}
	}

}
