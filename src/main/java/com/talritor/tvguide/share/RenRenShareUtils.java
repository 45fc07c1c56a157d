/*
 * Calls the Renren REST API by form POST. Each calling method lists its parameters twice. The
 * first list holds name=value strings, which getSignature sorts, joins, appends the secret to and
 * hashes with MD5. The second holds BasicNameValuePair entries, which callRenrenApi sends together
 * with that sig. callRenrenApi returns the response body, or an empty string on any failure.
 * publishFeed and publish pass that result straight back, while getNickName parses it as a JSON
 * array.
 */
package com.talritor.tvguide.share;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class RenRenShareUtils {
	
	private static Logger2 log = LoggerFactory.getLogger();

	 /**
	  * 发布分享内容到人人网
	  @param name
	  @param description
	  @param url
	  @param access_token
	  @return
	  */
	public static String publishFeed(String name,String description,String url,String access_token,String imagePath){
		String SECRET_KEY ="YOUR_RENREN_SECRET_KEY";
		String method = "feed.publishFeed";
		List<String> params =  new ArrayList<String>();
		// Values are joined here without encoding; form encoding applies only to the pairs when
		// they are sent.
		params.add("name=" + name);
		params.add("description=" + description);
		params.add("url=" + url);
		params.add("method=" + method);
		
		params.add("v=1.0");
		params.add("access_token=" + access_token);
		params.add("format=JSON");
		// message reuses description, and the same value is sent below, so the signed and sent
		// pairs agree.
		params.add("message=" + description);  
		
		//image_src用于指定新鲜事Feed中的图片路径
		params.add("image_src=" +imagePath);
		
		// The signature covers only what params holds, so a parameter added to paramList alone
		// goes out unsigned; keep both lists matching. The order of paramList is free because
		// getSignature sorts its input.
		String sig = getSignature(params, SECRET_KEY);
		 List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		 paramList.add(new BasicNameValuePair("sig", sig));
		 paramList.add(new BasicNameValuePair("v", "1.0"));
		 paramList.add(new BasicNameValuePair("access_token", access_token));
		 paramList.add(new BasicNameValuePair("format", "JSON"));
		 paramList.add(new BasicNameValuePair("method", method));
		 paramList.add(new BasicNameValuePair("name", name));
		 paramList.add(new BasicNameValuePair("description", description));
		 paramList.add(new BasicNameValuePair("url", url));
		 paramList.add(new BasicNameValuePair("message", description));
		 paramList.add(new BasicNameValuePair("image_src",imagePath));
		 log.logInfo("*******************callRenrenApi(paramList)***************************");
		 return callRenrenApi(paramList);
		 
	}
	
	
	public static String  publish(String name,String description,String url,String access_token,String imagePath){
		String SECRET_KEY ="YOUR_RENREN_SECRET_KEY";
		// Works like publishFeed, but calls feed.publish and omits message.
		String method = "feed.publish";
		List<String> params =  new ArrayList<String>();
		params.add("name=" + name);
		params.add("description=" + description);
		params.add("url=" + url);
		params.add("method=" + method);
		params.add("v=1.0");
		params.add("access_token=" + access_token);
		params.add("format=JSON");
		
		//image_src用于指定新鲜事Feed中的图片路径
		params.add("image_src=" +imagePath);
		
		String sig = getSignature(params, SECRET_KEY);
		 List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		 paramList.add(new BasicNameValuePair("sig", sig));
		 paramList.add(new BasicNameValuePair("name", name));
		 paramList.add(new BasicNameValuePair("description", description));
		 paramList.add(new BasicNameValuePair("url", url));
		 paramList.add(new BasicNameValuePair("method", method));
		 paramList.add(new BasicNameValuePair("v", "1.0"));
		 paramList.add(new BasicNameValuePair("access_token", access_token));
		 paramList.add(new BasicNameValuePair("format", "JSON"));
		 paramList.add(new BasicNameValuePair("image_src",imagePath));
		 log.logInfo("*******************callRenrenApi(paramList)***************************");
		 return callRenrenApi(paramList);
	 }
	
	public static String[] getNickName(String access_token)throws JSONException {
		String SECRET_KEY = "YOUR_RENREN_SECRET_KEY";
		String method = "users.getInfo";
		List<String> params = new ArrayList<String>();
		params.add("method=" + method);
		
		params.add("v=1.0");
		params.add("access_token=" + access_token);
		params.add("format=JSON");
		String sig = getSignature(params, SECRET_KEY);
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("sig", sig));
		paramList.add(new BasicNameValuePair("method", method));
		paramList.add(new BasicNameValuePair("v", "1.0"));
		paramList.add(new BasicNameValuePair("access_token", access_token));
		paramList.add(new BasicNameValuePair("format", "JSON"));
		
		// An empty result from a failed call, or a reply that is not a JSON array, makes the
		// JSONArray constructor throw JSONException to the caller.
		String result=callRenrenApi(paramList);
		 
		JSONArray ja = new JSONArray(result);  
		String[] userReturn = null;
       
        // An empty array returns null; otherwise uid and name come from the first element, and a
        // missing key throws JSONException.
        if(ja.length() > 0){
          JSONObject jsonObj = (JSONObject)ja.getJSONObject(0);  
          log.logError("RENREN userInfo = \n" + jsonObj.toString());
          userReturn = new String[]{jsonObj.getString("uid"),jsonObj.getString("name")};
        }
        
        return userReturn;
    }
	
	/**
	* 发布内容到人人网
	@param paramList
	@return 返回来的结果
	*/
	public static String callRenrenApi(List<BasicNameValuePair> paramList)
    {
        // Null or empty lists return "" without opening a connection.
        if (paramList == null || 1 > paramList.size())
        {
            return "";
        }
        log.logInfo("*******************DefaultHttpClient()***************************");
        // Each call makes a fresh client, which finally shuts down whether or not the request
        // succeeds.
        HttpClient httpClient = new DefaultHttpClient();  
        String result = "";  
        try{  
            HttpPost httpPost = new HttpPost("http://api.renren.com/restserver.do"); 
            httpPost.setEntity(new UrlEncodedFormEntity(paramList,"UTF-8"));                        
            HttpResponse httpResponse = httpClient.execute(httpPost); 
            log.logInfo("*******************httpResponse***************************");
            // Only a 200 status reads the body; any other status leaves result as "".
            if (200 == httpResponse.getStatusLine().getStatusCode())
            {
                result = EntityUtils.toString(httpResponse.getEntity());
                log.logInfo("*******************result***************************:" + result);
                result.contains("error_code");
            }
        } catch (ClientProtocolException e) {
        	// Each exception type is logged and mapped to "", so callers cannot tell a network
        	// failure from a non-200 reply or an empty list.
        	result= "";
        	log.logInfo("ClientProtocolException e: "+e.getMessage());
        }catch (IOException e){
        	result= "";
        	log.logInfo("IOException e: "+e.getMessage());
        } catch (Exception e) {
        	result= "";
        	log.logInfo("Exception e: "+e.getMessage());
        } finally {
        	httpClient.getConnectionManager().shutdown();
        }
        log.logInfo("*******************result***************************: "+result);
       return  result;
    }
	/**
	 * 组件签名信息
	 * @param params
	 *            请求参数 名1=值1
	 * @param SECRET_KEY 密钥
	 * @return
	 */
	public static String getSignature(List<String> params, String SECRET_KEY) {
		// Sorts the caller's list in place by whole name=value strings, e.g. access_token=...,
		// format=JSON, method=..., v=1.0, then joins them with no separator and appends
		// SECRET_KEY.
		Collections.sort(params);
		StringBuffer stringBuffer = new StringBuffer();
		for (String param : params) {
			stringBuffer.append(param);
		}
		stringBuffer.append(SECRET_KEY);
		String sign = null;
		try {
			MessageDigest mdigest = MessageDigest.getInstance("MD5");
			StringBuffer strBuf = new StringBuffer();
			try {
				for (byte b : mdigest.digest(stringBuffer.toString().getBytes(
						"utf-8"))) {
					// Each byte becomes two lowercase hex digits, high nibble first, so leading
					// zeros survive: 0x0A gives "0a" and 0xF3 gives "f3". The result is 32
					// characters in all.
					strBuf.append(Integer.toHexString((b & 0xf0) >>> 4));
					strBuf.append(Integer.toHexString(b & 0xf));
				}
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 is unsupported, the platform default charset encodes the input instead.
				for (byte b : mdigest.digest(stringBuffer.toString().getBytes())) {
					strBuf.append(Integer.toHexString((b & 0xf0) >>> 4));
					strBuf.append(Integer.toHexString(b & 0xf));
				}
			}
			sign = strBuf.toString();// 16进制数字
		} catch (NoSuchAlgorithmException e) {
		}

		// sign stays null when MD5 is unavailable.
		return sign;
	}

}
