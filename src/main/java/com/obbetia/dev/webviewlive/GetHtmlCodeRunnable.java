/*
 * Fetches the page at a given URL on a worker thread and prints its body to standard output. The
 * constructor fixes the URL and a mode flag, and run picks one of two fetch paths: Apache
 * HttpClient when the flag is 0, and HttpURLConnection for any other value. Neither path returns
 * the text or reports failure to the caller, because exceptions are printed and swallowed. A
 * third, private routine sends a hand-built HTTP request over a plain socket and prints the
 * Location header of the reply.
 */
package com.obbetia.dev.webviewlive;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * SkyWebView
 * 获取网址的html代码
 */
public class GetHtmlCodeRunnable implements Runnable {
    private String httpUrl;
    private int getFlag = 0;

    public GetHtmlCodeRunnable(String httpUrl, int getFlag) {
        this.httpUrl = httpUrl;
        this.getFlag = getFlag;
    }

    @Override
    public void run() {
        if (getFlag == 0) {
            GetHtmlCodeByHttpGet();
        } else {
            GetHtmlCodeByHttpURLConnection();
        }
    }

    /**
     * 使用HttpGet获取html
     */
    public void GetHtmlCodeByHttpGet() {
        DefaultHttpClient getClient = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(httpUrl);
            HttpResponse response = getClient.execute(request);
            // Only a 200 reply is printed; any other status produces no output.
            if (response.getStatusLine().getStatusCode() == 200) {
                String pageHTML = EntityUtils.toString(response.getEntity(), "UTF-8");
                System.out.println(pageHTML);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, shutting down the connections of the client that
            // this call created.
            getClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 使用HttpURLConnection获取html代码
     */
    public void GetHtmlCodeByHttpURLConnection() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Sends the request and reads the status line. For an error status, the getInputStream
            // call that follows throws an IOException, which the catch below prints.
            connection.getResponseMessage();
            InputStream is = connection.getInputStream();
            // Reads until the body ends or 81920 bytes are kept, so a longer body is cut off.
            byte[] buffer = new byte[81920];
            int readed = 0;
            int n;
            // Each read asks only for the space left, so readed can reach buffer.length but never
            // pass it. A read that returns -1 at the end of the stream also ends the loop.
            while (readed < buffer.length && (n = is.read(buffer, readed, buffer.length - readed)) > 0) {
                readed += n;
            }
            is.close();
            // Writes a zero byte right after the data when there is room; a full buffer skips it.
            if (readed >= 0 && readed < buffer.length) {
                buffer[readed] = 0;
            }
            // Only the bytes that were read are decoded.
            System.out.println(new String(buffer, 0, readed, "UTF-8"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 使用socket方式发送请求，并输出响应中的Location头
     */
    private void getResponseByHttpSocket() {
        int httpPort = 80;
        try {
            // Opens a TCP connection to a fixed host on port 80; the request path and headers
            // below are fixed as well.
            Socket socket = new Socket("m.wasu.cn", httpPort);
            PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
            StringBuilder jb = new StringBuilder();
            jb.append("GET /templates/freewap/runtime/wasutv320/common/Play.jsp?u=RDWS_3GZX_IPS_NB02138172300432658&aId=6609496&cType=1&mType=QVGA&aType=38 HTTP/1.1\n");
            jb.append("Host: m.wasu.cn\n");
            jb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\n");
            jb.append("Accept-Language: zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3\n");
            jb.append("Accept-Encoding: gzip, deflate\n");
            jb.append("Connection: keep-alive\n");

            // println adds a line break after the last header's own, which makes the blank line
            // that ends the request headers. The writer was built with autoflush, so the request
            // is sent at once.
            out.println(jb.toString());
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            String line;
            while ((line = in.readLine()) != null) {
                // Header names are compared without regard to case. Reading stops at the first
                // Location line, and otherwise goes on until the stream ends.
                if (line.toLowerCase().startsWith("location:")) {
                    System.out.println(line.substring("location:".length()).trim());
                    break;
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
