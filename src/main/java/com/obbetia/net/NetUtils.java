/*
 * Static network helpers that share no state: a socket reachability check, an HTTP body check, a
 * CDN cache-hit check, redirect resolution, a short GET, local IP lookup and int-to-IPv4 text.
 * Each helper opens its own connection and releases it before returning. Failures are logged or
 * printed and come back as false, null, an error code or the unchanged input, not as exceptions,
 * except for a bad port in checkConnect.
 */
package com.obbetia.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obbetia.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Common util functions for network operation
 * */
public class NetUtils {

	/**
	 * Status codes; checkURL returns only NET_NOERROR or NET_RES_UNAVAILABLE.
	 */
	public class NetError {
		public static final int NET_NOERROR = 0;
		public static final int NET_RES_UNAVAILABLE = 1;
		public static final int NET_RES_TEMP_UNAVAILABLE = 2;
	}
	
	/**
	 * check the net is available
	 * @param ctx: the context where the holding application is running at, can be null for non-phone device
	 * @param url: the host to connect to, optionally followed by ":port" (port 80 if none is given)
	 * @param timeout: the connect timeout in milliseconds
	 * @return true if the socket to the given host could be connected
	 */
	public static boolean checkConnect(Context ctx,String url,int timeout){
		
		boolean connected = false;
		// step 1: check if the network is avaiable
		if (ctx != null) {
			// With a context, no active or connected network returns false before any socket
			// opens; a null context skips this check.
			ConnectivityManager cManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo info = cManager.getActiveNetworkInfo();
			
			if (info == null || !info.isConnected()) {
				return connected;
			}
		}
		
		String ip = url;
		int port = 80;
		// step 2: connect and confirm the given server ip & port
		int pos = url.lastIndexOf(":");
		// The port follows the last colon: "example.com:8080" gives host example.com and port
		// 8080. A non-numeric port throws NumberFormatException, which is not caught.
		if (pos > 0) {
			String portString = url.substring(pos + 1);
				port = Integer.parseInt(portString);
			ip = url.substring(0, pos);
		}
		
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ip, port),timeout);
		} catch (Exception e) {
			Logger.e(e.toString());
			return connected;
		}
		
		connected = socket.isConnected();
		
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return connected;
	}

	public static int checkURL(String url){
		
		int status = NetError.NET_RES_UNAVAILABLE;
		HttpURLConnection connection = null;
		try {
			URL urlConn = new URL(url);
			connection = (HttpURLConnection)urlConn.openConnection();
			
			int length = connection.getContentLength();
			// getContentLength gives -1 when the length is unknown, so that case counts as
			// unavailable too.
			if (length < 50) {
				Logger.error("length:" + length + " is not valid");
			}
			else {
				byte [] buffer = new byte[50];
				InputStream in = connection.getInputStream();
				int readBytes;
				try {
					// Only one read is made, so a first read shorter than 50 bytes leaves the
					// status unavailable.
					readBytes = in.read(buffer);
				} finally {
					in.close();
				}
				if (readBytes >= 50) {
					status = NetError.NET_NOERROR;
				}
			}
			
		} catch (Exception e) {
			Logger.error(e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		return status;
	}

	public static String intToIp(int i) { 
        return (i & 0xFF ) + "." +         
      ((i >> 8 ) & 0xFF) + "." +         
      ((i >> 16 ) & 0xFF) +  "." +         
      (i >> 24  & 0xFF) ; 
	} 

	public static boolean checkCDNURL(String url){
		boolean hit = false;
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse response = httpclient.execute(httpget);
			Header[] cacheheaders = response.getHeaders("X-Cache");
			String xCache = "";
			// Only the first X-Cache header counts, and "HIT" must match case-sensitively; with no
			// header the result is false.
			if (cacheheaders != null && cacheheaders.length > 0) {
				xCache = cacheheaders[0].getValue();
			}

			if(xCache.contains("HIT")){
				hit = true;
				return hit;
			}
		} catch (Exception e) {
			Logger.i("Read HTTP error");
		} finally {
			httpclient.getConnectionManager().shutdown();
		}			
		Logger.error("CDN resource not hitted");
		return hit;			
	}

	public static String getRedirectURL(String source){
		// step 1: Get the real url of source
		HttpURLConnection connection = null;
		try {
			URL url = new URL(source);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(false);
			connection.setReadTimeout(20*1000);
			connection.setConnectTimeout(20*1000);

			// getResponseCode sends the request, and HttpURLConnection follows redirects by
			// default, so getURL gives the final address; on failure the source comes back
			// unchanged.
			connection.getResponseCode();

			String requestURL = connection.getURL().toString();
			if (!requestURL.equals("")) {
				source = requestURL;
			}

		} catch (Exception e) {
			Logger.error(e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return source;
	}

	public static String sendGetRequest(String urlPath,String args){
		// send request for url source

		String ret = null;
		if (urlPath.startsWith("http://")) {	
			try {
				StringBuffer sb = new StringBuffer();
				String urlStr = urlPath;
				if (args != null && args.length() > 0) {
					urlStr += "?" + args;
				}
				URL url = new URL(urlStr);

				URLConnection conn = url.openConnection();

				InputStream rd = conn.getInputStream();
				byte [] buf = new byte[1024];
				// One read of at most 1024 bytes, decoded as GBK; -1 on an empty body becomes an
				// empty string through Math.max.
				int readBytes = rd.read(buf,0,1024);

				rd.close();
				ret = new String(buf, 0, Math.max(readBytes, 0), "gbk");
			} catch (Exception ioe2) {

				ioe2.printStackTrace();
			}
		}
		return ret;
	}

	public static String getIp(){ 
		String localip = null;// LAN IP
		String netip = null;// network IP
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
			boolean finded = false;// whether find universal IP
			// Stops at the first interface with a public IPv4 address; the colon test skips IPv6.
			while (netInterfaces.hasMoreElements() && !finded) {
				NetworkInterface ni = netInterfaces.nextElement();
				Enumeration<InetAddress> address = ni.getInetAddresses();
				while (address.hasMoreElements()) {
					InetAddress ip = address.nextElement();
					if (!ip.isSiteLocalAddress() 
							&& !ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1){// external network IP
						netip = ip.getHostAddress();
						finded = true;
						break;
					} else if (ip.isSiteLocalAddress() 
							&& !ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1){// internal network IP
						// Each later site-local address overwrites the earlier one, so the last
						// one seen is the fallback.
						localip = ip.getHostAddress();
					}
				} 
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		if (netip != null && !"".equals(netip)) {
			return netip;
		} else {
			return localip;
		} 
	}

	public static void main(String [] args) {

		// Probes once a second forever, with a null context, so only the socket check runs.
		while (true) {
			Logger.i("connected:" + checkConnect(null, "www.baidu.com", 1000));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				
			}
		}
	}
}
