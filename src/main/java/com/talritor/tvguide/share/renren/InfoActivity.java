/*
 * Fetches one page of the user's Renren feed and shows the raw reply. onCreate takes an access
 * token from the intent, builds the call's key=value strings, signs them with computeSignature,
 * then posts the same pairs plus sig through sendRequest on a worker thread. The reply, or an
 * empty string on failure, is appended to a text field back on the UI thread.
 */
package com.talritor.tvguide.share.renren;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class InfoActivity extends Activity {
	private String accessToken;

	/**
	 * Posts the pairs as a UTF-8 form body and returns the body only for HTTP 200; any other
	 * status or any exception gives "". Each call makes its own client and shuts its connection
	 * manager down in finally.
	 */
	private static String sendRequest(List<NameValuePair> params) {
		HttpClient httpclient = new DefaultHttpClient();
		String str = "";

		try {
			HttpPost httpPost = new HttpPost("http://api.renren.com/restserver.do");
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpclient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				str = EntityUtils.toString(response.getEntity());
				if (!str.contains("error_code")) {
					/*
					 * Success. str contains the API response.
					 */
				}
			}
		} catch (ClientProtocolException e) {
			str = "";
			e.printStackTrace();
		} catch (IOException e) {
			str = "";
			e.printStackTrace();
		} catch (Exception e) {
			str = "";
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return str;
	}

	/**
	 * Sorts the caller's list in place, joins the entries with no separator, appends the secret,
	 * and returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits, or null if MD5 is
	 * unavailable.
	 */
	private static String computeSignature(List<String> params, String secret) {
		Collections.sort(params);
		StringBuffer buffer = new StringBuffer();
		for (String param : params) {
			buffer.append(param);
		}
		buffer.append(secret);
		String result = buffer.toString();
		MessageDigest digest;
		String signature = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			byte[] source = null;
			try {
				source = digest.digest(result.getBytes("utf-8"));
			} catch (UnsupportedEncodingException exp) {
				source = digest.digest(result.getBytes());
			}
			StringBuffer hex = new StringBuffer();
			String strTmp = "";
			for (byte b : source) {
				// Masking turns a signed byte into 0-255, so -1 becomes 255 and "ff"; a single
				// digit such as "a" for 10 is padded to "0a", keeping two characters per byte.
				strTmp = Integer.toHexString(b & 0XFF);
				if (strTmp.length() == 1) {
					hex.append("0").append(strTmp);
				} else {
					hex.append(strTmp);
				}
			}
			signature = hex.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return signature;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		ActivityStack.getInstance().pushActivity(this);
		EditText editText = (EditText) findViewById(R.id.result);
		// If the extra is absent this is null, and StringBuilder then puts the text
		// "access_token=null" into the signed string.
		accessToken = getIntent().getStringExtra("access_token");
		List<String> params = new ArrayList<String>();
		params.add(new StringBuilder().append("type=").append("11").toString());
		params.add(new StringBuilder().append("method=").append("feed.get")
				.toString());
		params.add(new StringBuilder().append("v=").append("1.0").toString());
		params.add(new StringBuilder().append("access_token=")
				.append(accessToken).toString());
		params.add(new StringBuilder().append("format=").append("JSON")
				.toString());
		params.add(new StringBuilder().append("page=").append("1").toString());
		params.add(new StringBuilder().append("count=").append("30").toString());
		// After sorting, the signed text runs access_token=..., count=30, format=JSON,
		// method=feed.get, page=1, type=11, v=1.0, then the secret.
		String sig = computeSignature(params, "YOUR_RENREN_SECRET_KEY");

		// These pairs carry the same values that were signed above; sig itself is not part of the
		// signed text.
		List<NameValuePair> newParams = new ArrayList<NameValuePair>();
		newParams.add(new BasicNameValuePair("sig", sig));
		newParams.add(new BasicNameValuePair("type", "11"));
		newParams.add(new BasicNameValuePair("method", "feed.get"));
		newParams.add(new BasicNameValuePair("v", "1.0"));
		newParams.add(new BasicNameValuePair("access_token", accessToken));
		newParams.add(new BasicNameValuePair("format", "JSON"));
		newParams.add(new BasicNameValuePair("page", "1"));
		newParams.add(new BasicNameValuePair("count", "30"));
		// The request runs off the main thread, and runOnUiThread hands the reply back because the
		// EditText may only be changed on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				final String str = sendRequest(newParams);
				/*
				 * str contains the API response.
				 */
				runOnUiThread(new Runnable() {
					public void run() {
						editText.append(str);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the push made in onCreate.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
